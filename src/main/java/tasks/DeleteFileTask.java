/*
 * Tells the GL view to handle the path with SceneMesh.MAT_NULL, then deletes the file at that
 * path. A false result from delete is ignored, and exceptions are only printed.
 */
package tasks;

import app.mesh.SceneMesh;
import com.solrifen.a3dmappro.aMain;

import java.io.File;

public final class DeleteFileTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		String path = this.path;

		activity.glView.runWithText(path, SceneMesh.MAT_NULL);
		File fileForDelete = new File(path);
		try
		{
			fileForDelete.delete();
		} catch (Exception io)
		{
			io.printStackTrace();
		}

	}

	public final String path;


	public DeleteFileTask(aMain activity, String path)
	{
		this.activity = activity;
		this.path = path;
	}
}
