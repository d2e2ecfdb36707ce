/*
 * Stores one sparse row of a linear system as (variable id, coefficient) pairs in three parallel
 * arrays. The pairs are chained into a singly linked list by nextIndex from head, kept in
 * ascending id order as entries are inserted. A new entry takes a slot from the tail cursor, then
 * from a scan for slots marked -1, and otherwise the arrays double. Adding an entry raises the
 * variable's usageCount and registers this row with it via addRow; removing one lowers usageCount
 * and, when asked, calls removeRow. Every walk stops at -1 or after size steps.
 */
package app.solver;

import java.util.Arrays;

public final class LinearRowVariables implements LinearEntry.Row {
    /**
     * Count of live entries; every walk is bounded by it as well as by the -1 end marker.
     */
    public int size;
    public final LinearEntry system;
    public final VariableMap varMap;
    public int capacity = 8;
    public int[] variables = new int[this.capacity];
    public int[] nextIndex = new int[this.capacity];
    public float[] coefficients = new float[this.capacity];
    /**
     * Slot of the first entry, -1 when the row is empty.
     */
    public int head = -1;
    /**
     * While the row is not full, new entries go to tail+1 and tail then advances; once full,
     * removals point tail at the slot they freed.
     */
    public int tail = -1;
    public boolean full = false;

    public LinearRowVariables(LinearEntry we, VariableMap mapper) {
        this.system = we;
        this.varMap = mapper;
        this.size = 0;
    }

    @Override
    public final float valueAt(int index) {
        // Returns the index-th coefficient in list order; an index outside 0 to size-1 yields 0.
        int pos = this.head;
        int visited = 0;
        while (pos != -1 && visited < this.size) {
            if (visited == index) {
                return this.coefficients[pos];
            }
            pos = this.nextIndex[pos];
            visited = visited + 1;
        }
        return 0.0f;
    }

    @Override
    public final void addVariable(SolverVariable variable, float value, boolean propagate) {
        // Values within ±0.001 count as zero and are dropped, so adding 0.0005 leaves the row
        // unchanged.
        if (value > -0.001f && value < 0.001f) {
        } else {
            int current = this.head;
            if (current == -1) {
                this.head = 0;
                this.coefficients[0] = value;
                this.variables[0] = variable.id;
                this.nextIndex[0] = -1;
                variable.usageCount++;
                variable.addRow(this.system);
                this.size++;
                // From a cleared row, tail moves from -1 to 0, matching slot 0 now being in use.
                if (!this.full && ++this.tail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                }
                return;
            }
            int previous = -1;
            int steps = 0;
            while (current != -1 && steps < this.size) {
                int varId = this.variables[current];
                int targetId = variable.id;
                if (varId == targetId) {
                    // For an existing entry the value is summed in place, and a result within
                    // ±0.001 is snapped to 0 and unlinked; e.g. 2.0 plus -1.9995 removes the
                    // entry.
                    this.coefficients[current] += value;
                    float stored = this.coefficients[current];
                    if (stored > -0.001f && stored < 0.001f) {
                        this.coefficients[current] = 0.0f;
                    }
                    if (this.coefficients[current] == 0.0f) {
                        if (current == this.head) {
                            this.head = this.nextIndex[current];
                        } else {
                            this.nextIndex[previous] = this.nextIndex[current];
                        }
                        // propagate governs only the removeRow call; usageCount and size drop
                        // either way.
                        if (propagate) {
                            variable.removeRow(this.system);
                        }
                        if (this.full) {
                            this.tail = current;
                        }
                        variable.usageCount--;
                        this.size--;
                    }
                    return;
                }
                // previous ends on the last node with a smaller id, so inserting after it keeps
                // ascending order: ids 2, 5, 9 and new id 7 leave previous at 5.
                if (this.variables[current] < targetId) {
                    previous = current;
                }
                current = this.nextIndex[current];
                steps++;
            }
            // When the row is full, the tail slot is used only if its id is -1; otherwise slot is
            // pushed past the end to force the scan or growth.
            int slot = this.full ? this.tail : this.tail + 1;
            if (this.full && this.variables[this.tail] != -1) {
                slot = this.variables.length;
            }
            if (slot >= this.variables.length && this.size < this.variables.length) {
                // Fresh and grown slots hold 0, not -1, so this scan finds only slots that
                // removeVariable marked free.
                int finder = 0;
                while (true) {
                    if (finder >= this.variables.length) break;
                    if (this.variables[finder] == -1) {
                        slot = finder;
                        break;
                    }
                    finder = finder + 1;
                }
            }
            // With no free slot, capacity doubles (e.g. 8 to 16), the arrays are copied, and the
            // entry goes at the old length, which becomes tail.
            if (slot >= this.variables.length) {
                slot = this.variables.length;
                this.capacity *= 2;
                this.full = false;
                this.tail = slot - 1;
                this.coefficients = Arrays.copyOf(this.coefficients, this.capacity);
                this.variables = Arrays.copyOf(this.variables, this.capacity);
                this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
            }
            this.variables[slot] = variable.id;
            this.coefficients[slot] = value;
            // With no smaller id present, the entry becomes the new head.
            if (previous != -1) {
                this.nextIndex[slot] = this.nextIndex[previous];
                this.nextIndex[previous] = slot;
            } else {
                this.nextIndex[slot] = this.head;
                this.head = slot;
            }
            // Registration here ignores propagate; only removal depends on it.
            variable.usageCount++;
            variable.addRow(this.system);
            this.size++;
            if (!this.full) {
                this.tail++;
            }
            // A cursor run past the end marks the row full and clamps tail to the last index.
            if (this.tail >= this.variables.length) {
                this.full = true;
                this.tail = this.variables.length - 1;
            }
        }
    }

    @Override
    public final void setVariable(SolverVariable v, float value) {
        // Exactly 0 removes the entry and always unregisters it; there is no ±0.001 tolerance
        // here, so small nonzero values are stored.
        if (value == 0.0f) {
            removeVariable(v, true);
        } else {
            int current = this.head;
            if (current == -1) {
                this.head = 0;
                this.coefficients[0] = value;
                this.variables[0] = v.id;
                this.nextIndex[0] = -1;
                v.usageCount++;
                v.addRow(this.system);
                this.size++;
                if (!this.full && ++this.tail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                }
            } else {
                int previous = -1;
                int steps = 0;
                while (current != -1 && steps < this.size) {
                    int varId = this.variables[current];
                    int targetId = v.id;
                    if (varId == targetId) {
                        // An existing entry is overwritten, with no change to counts or
                        // registration.
                        this.coefficients[current] = value;
                        return;
                    }
                    if (this.variables[current] < targetId) {
                        previous = current;
                    }
                    current = this.nextIndex[current];
                    steps++;
                }
                int slot = this.full ? this.tail : this.tail + 1;
                if (this.full && this.variables[this.tail] != -1) {
                    slot = this.variables.length;
                }
                if (slot >= this.variables.length && this.size < this.variables.length) {
                    int finder = 0;
                    while (true) {
                        if (finder >= this.variables.length) break;
                        if (this.variables[finder] == -1) {
                            slot = finder;
                            break;
                        }
                        finder = finder + 1;
                    }
                }
                if (slot >= this.variables.length) {
                    slot = this.variables.length;
                    this.capacity *= 2;
                    this.full = false;
                    this.tail = slot - 1;
                    this.coefficients = Arrays.copyOf(this.coefficients, this.capacity);
                    this.variables = Arrays.copyOf(this.variables, this.capacity);
                    this.nextIndex = Arrays.copyOf(this.nextIndex, this.capacity);
                }
                this.variables[slot] = v.id;
                this.coefficients[slot] = value;
                if (previous != -1) {
                    this.nextIndex[slot] = this.nextIndex[previous];
                    this.nextIndex[previous] = slot;
                } else {
                    this.nextIndex[slot] = this.head;
                    this.head = slot;
                }
                v.usageCount++;
                v.addRow(this.system);
                this.size++;
                if (!this.full) {
                    this.tail++;
                }
                // Unlike in addVariable, a row whose size reaches the array length is also marked
                // full.
                if (this.size >= this.variables.length) {
                    this.full = true;
                }
                if (this.tail >= this.variables.length) {
                    this.full = true;
                    this.tail = this.variables.length - 1;
                }
            }
        }
    }

    @Override
    public final void clear() {
        // Unregisters this row from each live variable found through varMap.entries, skipping null
        // ones, without lowering usageCount. Only the four bookkeeping fields are reset, so old
        // slot contents stay until overwritten.
        int current = this.head;
        int steps = 0;
        while (current != -1 && steps < this.size) {
            SolverVariable variable = this.varMap.entries[this.variables[current]];
            if (variable != null) {
                variable.removeRow(this.system);
            }
            current = this.nextIndex[current];
            steps = steps + 1;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    @Override
    public final boolean containsVariable(SolverVariable variable) {
        int pos = this.head;
        if (pos == -1) {
            return false;
        }
        int seen = 0;
        while (pos != -1 && seen < this.size) {
            if (this.variables[pos] == variable.id) {
                return true;
            }
            pos = this.nextIndex[pos];
            seen = seen + 1;
        }
        return false;
    }

    @Override
    public final float updateFromEntry(LinearEntry entry, boolean removeFromTarget) {
        // Substitutes the pivot: its coefficient here (0 if absent) is read, the pivot is removed,
        // and entry's row is added scaled by that coefficient. Example: this row 3x + y, with
        // pivot x and entry row 2z - y, becomes 6z - 2y and returns 3.
        float amount = getVariable(entry.pivot);
        removeVariable(entry.pivot, removeFromTarget);
        LinearEntry.Row row = entry.row;
        int rowSize = row.size();
        int index = 0;
        // When amount is 0, every scaled value falls inside ±0.001 and addVariable ignores it.
        while (index < rowSize) {
            SolverVariable rowVar = row.variableAt(index);
            addVariable(rowVar, row.getVariable(rowVar) * amount, removeFromTarget);
            index = index + 1;
        }
        return amount;
    }

    @Override
    public final float getVariable(SolverVariable v) {
        int pos = this.head;
        int seen = 0;
        while (pos != -1 && seen < this.size) {
            if (this.variables[pos] == v.id) {
                return this.coefficients[pos];
            }
            pos = this.nextIndex[pos];
            seen = seen + 1;
        }
        return 0.0f;
    }

    @Override
    public final SolverVariable variableAt(int index) {
        // Maps the index-th entry's id back through varMap.entries; an out-of-range index returns
        // null.
        int pos = this.head;
        int i = 0;
        while (pos != -1 && i < this.size) {
            if (i == index) {
                return this.varMap.entries[this.variables[pos]];
            }
            pos = this.nextIndex[pos];
            i = i + 1;
        }
        return null;
    }

    @Override
    public final void divideBy(float divisor) {
        // Scales every live coefficient in place; a divisor of 0 gives infinities or NaN under
        // float rules.
        int pos = this.head;
        int i = 0;
        while (pos != -1 && i < this.size) {
            this.coefficients[pos] = this.coefficients[pos] / divisor;
            pos = this.nextIndex[pos];
            i = i + 1;
        }
    }

    @Override
    public final float removeVariable(SolverVariable v, boolean propagate) {
        // Unlinks the entry, marks its slot -1 for reuse, and returns the removed coefficient, or
        // 0 when the variable is absent.
        int current = this.head;
        if (current == -1) {
            return 0.0f;
        }
        int previous = -1;
        int seen = 0;
        while (current != -1 && seen < this.size) {
            if (this.variables[current] == v.id) {
                if (current == this.head) {
                    this.head = this.nextIndex[current];
                } else {
                    this.nextIndex[previous] = this.nextIndex[current];
                }
                if (propagate) {
                    v.removeRow(this.system);
                }
                v.usageCount--;
                this.size--;
                this.variables[current] = -1;
                // In a full row, the freed slot becomes the next insertion target through tail.
                if (this.full) {
                    this.tail = current;
                }
                return this.coefficients[current];
            }
            previous = current;
            current = this.nextIndex[current];
            seen = seen + 1;
        }
        return 0.0f;
    }

    @Override
    public final void negate() {
        int pos = this.head;
        int i = 0;
        while (pos != -1 && i < this.size) {
            float[] arr = this.coefficients;
            arr[pos] = arr[pos] * -1.0f;
            pos = this.nextIndex[pos];
            i = i + 1;
        }
    }

    @Override
    public final String toString() {
        // Each entry appends " -> ", the coefficient, " : " and the variable from varMap.entries,
        // in list order.
        String sb = "";
        int pos = this.head;
        int i = 0;
        while (pos != -1 && i < this.size) {
            StringBuilder builder = new StringBuilder();
            builder.append(sb);
            builder.append(" -> ");
            sb = builder.toString();
            StringBuilder builder2 = new StringBuilder();
            builder2.append(sb);
            builder2.append(this.coefficients[pos]);
            builder2.append(" : ");
            sb = builder2.toString();
            StringBuilder builder3 = new StringBuilder();
            builder3.append(sb);
            builder3.append(this.varMap.entries[this.variables[pos]]);
            sb = builder3.toString();
            pos = this.nextIndex[pos];
            i = i + 1;
        }
        return sb;
    }

    @Override
    public final int size() {
        return this.size;
    }

}
