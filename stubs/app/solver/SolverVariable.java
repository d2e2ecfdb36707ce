// Stand-in for the layout solver's variable (constraint-layout SolverVariable).
package app.solver;

public class SolverVariable {
    public int id;
    public int usageCount;

    public void addRow(LinearEntry row) {
    }

    public void removeRow(LinearEntry row) {
    }
}
