/*
 * Tool with no behaviour of its own, bound to its owning RopeEditor.
 */
package app.mesh3;

public final class IdleTool extends RopeEditor.ToolBase
{
    public final RopeEditor outer;

    public IdleTool(RopeEditor owner)
    {
        owner.super();
        this.outer = owner;
    }
}
