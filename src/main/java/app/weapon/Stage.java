package app.weapon;

import android.app.Activity;
import android.database.Cursor;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

import actor.MainHero;

import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.files.OptionFlag;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;

import app.scene.Scene;

import tasks.RecognizeTask;

/** A stage entry: its id and, where loaded, its name. */
public final class Stage {
	public int stageId;
	/** Name of the stage; may stay empty. */
	public String stageName="";
/** Set when a stage load starts; while set, further loads are ignored. */
public static boolean isLoading = false;

public static int indexOfStageId(ArrayList<Stage> others, int otherid2)
{
	// A null list is replaced by GameDatabase.listOthers(); the method returns -1 when no entry
	// has the id.
	final ArrayList<Stage> others2 = others==null ? GameDatabase.listOthers() : others;
	for(int run =0, randomAccess=others2.size();run<randomAccess;++run) {
		Stage otherL = others2.get(run);
		if (otherL.stageId==otherid2) return run;
	}
	return -1;
}

/** Starts loading the stage with the given id on a new thread, unless the id is 0,
 * the stage is not found or a load is already running. */
public static void loadStage(final Activity activity, int chosenid){
	if(chosenid==0) return ;
	final ModelInfo s = GameDatabase.loadOther(chosenid);
	// loadOther reports a missing stage as kind -1; this is checked before isLoading, so the
	// error shows even while a load runs.
	if(s.kind==-1){GeometryUtils.logAndShowOnUi(activity,activity.getString(R.string.filenotfound)+" id="+chosenid);return;}
	if(isLoading) return;
	// Set before the thread starts, so any call made meanwhile returns above.
	isLoading = true;
	if(MainHero.instance!=null && MainHero.instance.crouchRequested) MainHero.instance.setCrouchRequest(false);
	new Thread( new RecognizeTask(chosenid,activity) ).start();
}
/** Loads the first enabled stage whose id is above the stored hand value,
 * else the first enabled stage. */
public static void setOtherToHand(Activity Parentactivity){
	int handBuffer = DatabaseHolder.getParamInt(78,-2488888);
	int noneValue = GameDatabase.NONE;
	// Starts at -1, which the checks below take to mean that no enabled id was found.
	int matchedothernumber=-1;
	Scene t = Scene.buffering;
	{
			final int[] bindid;
			Cursor cbindOther = DatabaseHolder.getDatabase().rawQuery(" select "+"otherid"+" from others o order by "+"otherid"+" ", null);
			int limando;
			// An empty result gives an empty array, so neither loop below picks an id.
			boolean dbDataAvailable = cbindOther.moveToFirst();
				if(dbDataAvailable){
				limando = cbindOther.getCount();
					bindid = new int[limando];
					for(int ch=0;ch<limando;++ch){
						bindid[ch] = cbindOther.getInt(0);
						cbindOther.moveToNext();
					}
				}else{
				bindid = new int[0];
				}
			// The ids are all copied into bindid first, so the cursor can be closed before the
			// loops.
			cbindOther.close();
			DatabaseHolder.release();
			for(int othid :bindid){
				if(othid>handBuffer && OptionFlag.isEnabled(t,othid)) {matchedothernumber=othid;break;}
			}
		// no id above the hand value: take the first enabled one
		if(matchedothernumber==-1){
			for(int othid :bindid){
				if(OptionFlag.isEnabled(t,othid)) {matchedothernumber=othid;break;}
			}
		}
	}
	if(matchedothernumber==-1){
		GeometryUtils.logAndShowOnUi(Parentactivity,"error 1540. SetOtherToHand matchnotfound");
		return;
	}
	loadStage(Parentactivity, matchedothernumber);
}

}
