// Stand-in for the layout solver's variable cache (constraint-layout Cache).
package app.solver;

public class VariableMap {
    public SolverVariable[] entries = new SolverVariable[32];
}
