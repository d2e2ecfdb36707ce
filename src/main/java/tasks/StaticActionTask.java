/*
 * Provides three shared instances tagged with kinds 0 to 2. Each branch of run reads one static
 * value into a local: the economy-mode flag, the ads dialog callback, or a geometry result.
 */
package tasks;

import app.geometry.GeometryUtils;
import app.ui.AdsDialogController;

public final class StaticActionTask implements Runnable
{

	public static final StaticActionTask IDLE_DATA    = new StaticActionTask(0);
	public static final StaticActionTask IDLE_MODEL   = new StaticActionTask(1);
	/**
	 * Kinds above 1 fall to the default branch, so IDLE_PREVIEW and any kind other than 0 or 1
	 * read GeometryUtils.resultX.
	 */
	public static final StaticActionTask IDLE_PREVIEW = new StaticActionTask(2);

	public final int kind;

	public StaticActionTask(int kind)
	{
		this.kind = kind;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{

			case 0:
				boolean economyMode = ObjectSettingView.economyMode;
				break;

			case 1:
				Runnable modelCallback = AdsDialogController.callback;
				break;

			default:
				float resultX2 = GeometryUtils.resultX;
				break;
		}
	}

}
