/*
 * Plays the sound file named by tag and blocks the calling thread until it ends or is cut short.
 * Volume is scale on both channels. The wait lasts maxSteps plus 300 ms and is checked every 200
 * ms, and afterwards the player is stopped if still playing and released. canStart only reports
 * state 2.
 */
package game.action;

import android.app.Activity;
import android.media.MediaPlayer;
import app.files.SoundManager;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;
import app.geometry.GeometryUtils;
import app.scene.SceneFiles;

public final class SoundAction extends GraphNode {
	
	public SoundAction(int owner, int code, ActionScope aspect) {
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		return this.state == 2;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		// An empty tag or a null player skips playback, and the node finishes at once.
		if (this.tag.length()>0){
			String path = SceneFiles.resolve(context, this.tag);
			MediaPlayer player = SoundManager.createMediaPlayer(context,path,false);
			if (player!=null){
				player.setVolume(this.scale, this.scale);
				player.start();
				// With maxSteps 1500 the limit is 1800 ms, reached after about nine 200 ms sleeps.
				long duration = this.maxSteps+300;
				double timeLimit = System.currentTimeMillis() + duration;
				GraphNode.startTime = System.currentTimeMillis();
				double start = GraphNode.startTime;
				// stop early when another sound restarts the shared timer
				do{
					GeometryUtils.sleepMillis(200);
				}while (GraphNode.startTime== start && timeLimit>System.currentTimeMillis());
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		}
		this.finish(context, scene);
	}
}
