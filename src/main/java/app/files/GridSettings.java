/*
 * Holds a 2D grid's origin, far corner, cell counts and transforms; cellSize isn't kept in step on
 * its own, so call updateCellSize after changing the others.
 */
package app.files;

import app.mesh.SceneMesh;

public final class GridSettings
{
	public float[] origin;
	public float[] size;
	public float[] gridSize;
	public float[] cellSize;
	public SceneMesh transform;
	public SceneMesh inverse;
	
	public GridSettings()
	{
		transform = SceneMesh.MAT_NULL;
		origin = new float[] {0.0f, 0.0f};
		size = new float[] {1.0f, 1.0f};
		inverse = transform.copy();

		gridSize = new float[] {10.0f, 4.0f};
		cellSize = new float[] {1.0f, 1.0f};
	}
	
	public final void updateCellSize()
	{
		// size acts as the far corner: the defaults give 1/10 by 1/4, so cells of 0.1 by 0.25.
		float[] dims = new float[] {size[0] - origin[0], size[1] - origin[1]};
		
		cellSize = new float[] {dims[0] / gridSize[0], dims[1] / gridSize[1]};
	}
}
