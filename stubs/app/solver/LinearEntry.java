// Stand-in for the layout solver's row (constraint-layout ArrayRow) that LinearRowVariables belongs to.
package app.solver;

public class LinearEntry {
    public SolverVariable pivot;
    public Row row;

    /** The variables of a row with their coefficients. */
    public interface Row {
        float valueAt(int index);

        void addVariable(SolverVariable variable, float value, boolean propagate);

        void setVariable(SolverVariable variable, float value);

        void clear();

        boolean containsVariable(SolverVariable variable);

        float updateFromEntry(LinearEntry entry, boolean removeFromTarget);

        float getVariable(SolverVariable variable);

        SolverVariable variableAt(int index);

        void divideBy(float divisor);

        float removeVariable(SolverVariable variable, boolean propagate);

        void negate();

        int size();
    }
}
