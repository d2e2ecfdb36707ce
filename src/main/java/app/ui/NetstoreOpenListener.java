/*
 * Click handler on an actor row that opens the external store app on its products screen for that
 * actor's file. It selects the actor and reads the row's file path. Only when isNetstoreInstalled
 * reports the store present does it start an explicit intent carrying the scene name, actor
 * position and file name. If the activity cannot be resolved or started, a please-install message
 * is shown.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.scene.Scene;
import tasks.ObjectSettingView;

import java.io.File;

public final class NetstoreOpenListener implements View.OnClickListener {
    public final ActorListAdapter owner;
    public final int position;

    public NetstoreOpenListener(ActorListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ActorListAdapter adapter = owner;
        int pos = position;
        adapter.owner.selectActor(pos);
        ActorListScreen screen = adapter.owner;
        // The path is read at screen.selectedPos rather than pos, and an empty result ends the
        // click with nothing shown.
        final String itemFileName = GeometryUtils.getListItemString(screen.actorListView,
                screen.selectedPos, "pos_name_file");
        if (itemFileName.length() != 0) {
            File f = new File(itemFileName);
            // Only the base name is sent, not the full path.
            String fileName = f.getName();
            // Check if netstore is installed
            if (ObjectSettingView.isNetstoreInstalled(screen.host.appContext)) {
                final String NETSTORE_PACKAGE = "com.portable3d.net_store";
                final String DOWNLOADING_PRODUCTS_ACTIVITY = "com.portable3d.net_store.Products";
                final int START_PRODUCT_GROUP_ID = 0;
                final int START_PRODUCT_CHANNEL_ID = 0;
                final String UPDATED_PROJECT_NAME = "updateProjectName";
                final String UPDATED_ACTORID = "updateActorid";
                final String FIND_FILE_NAME = "findFileName";

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(NETSTORE_PACKAGE, DOWNLOADING_PRODUCTS_ACTIVITY));
                // resolveActivity returns null when no installed app provides that component.
                if( intent.resolveActivity( screen.host.appContext.getPackageManager()) == null ) {
                    GeometryUtils.showResourceOnUi(screen.host.appContext, R.string.pleaseInstallNetstore );
                } else {
                    intent.putExtra("startGroup", START_PRODUCT_GROUP_ID);
                    intent.putExtra("startChannel", START_PRODUCT_CHANNEL_ID);
                    intent.putExtra(UPDATED_PROJECT_NAME, Scene.instance.sceneName);
                    intent.putExtra(UPDATED_ACTORID, screen.selectedPos);
                    intent.putExtra(FIND_FILE_NAME, fileName);

                    try {
                        // startActivity can still throw ActivityNotFoundException, which gets the
                        // same message.
                        screen.host.appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        GeometryUtils.showResourceOnUi(screen.host.appContext, R.string.pleaseInstallNetstore );
                    }
                }
            }
        }
    }
}
