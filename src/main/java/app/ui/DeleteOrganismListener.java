/*
 * Works on the file named by the holder's organism.sourceName, then reloads the organism and
 * rebuilds the actor list. Each outcome is reported through logAndShowOnUi. The reload sits in
 * finally, so it runs whether deletion succeeded or threw.
 */
package app.ui;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileInputStream;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;

/** The confirm-button of the organism removal dialog: deletes the
     * organism's file (via a "*.del" rename), reloads the organism and
     * refreshes the list. */
    public final class DeleteOrganismListener
            implements DialogInterface.OnClickListener {
        public final ActorListScreen holder;

        public DeleteOrganismListener (ActorListScreen holder) {
            this.holder = holder;
        }

        @Override
        public void onClick (DialogInterface dlg , int which) {
            ActorListScreen parent = this.holder;

            SoundManager.playSound(8);

            try {
                File oldFile = new File(parent.organism.sourceName);

                String pathStr = parent.organism.sourceName;
                // Drops the last four characters and appends ".del", e.g. "x.bin" becomes "x.del".
                // A name shorter than four characters throws, which shows the error message; the
                // reload still runs.
                File delFile = new File(pathStr.substring(0, pathStr.length() - 4) + ".del");

                // Removes any leftover ".del" file first so that the rename target is free.
                if(delFile.delete()) {
                    GeometryUtils.logAndShowOnUi(parent.host.appContext, "Organism " + parent.organism.sourceName + " remove from lib ok.1");
                }

                // The rename result is not checked; the delete that follows removes the renamed
                // file if the rename worked.
                oldFile.renameTo(delFile);
                if(delFile.delete()) {
                    GeometryUtils.logAndShowOnUi(parent.host.appContext, "Organism " + parent.organism.sourceName + " remove from lib ok.1");
                }

                // Deletes the original directly for the case where the rename left it in place.
                if(oldFile.delete()) {
                    GeometryUtils.logAndShowOnUi(parent.host.appContext, "Organism " + parent.organism.sourceName + " remove from lib ok.2");
                }

                // Opening the old file succeeds only if it still exists. A thrown exception means
                // it is gone and is reported as success.
                try {
                    FileInputStream fis = new FileInputStream(oldFile);
                    fis.available();
                    fis.close();
                } catch(Exception e) {
                    GeometryUtils.logAndShowOnUi(parent.host.appContext, "Organism " + parent.organism.sourceName + " remove from lib ok.2");
                }
            } catch(Exception e) {
                GeometryUtils.logAndShowOnUi(parent.host.appContext, "Error Organism remove.");
            } finally {
                // Reloads the organism with "-1" in every case.
                parent.organism.loadOrganism(parent.host.appContext, "-1", Scene.instance);
            }

            if(!parent.organism.hidden) {
                RenderState.cameraDirty = true;
            }

            // Passes the checked position minus one, e.g. checked row 3 reloads with 2.
            int idx = parent.actorListView.getCheckedItemPosition();

            parent.loadActorList(idx - 1);
        }
    }
