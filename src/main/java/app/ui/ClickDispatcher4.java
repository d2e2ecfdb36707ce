/*
 * Routes a button click to one of five actions, picked by the kind code given at construction, and
 * casts the shared target to the screen type that action expects. Codes 0, 1 and 3 are short:
 * pause an ad dialog, clear a weapon's aim rows, or point a wire editor's pipette at the rope
 * insert tool; any other code opens a web page. Code 2 bridges two selected faces. It pairs every
 * edge of one face with every edge of the other, ranks those pairs under several comparators and
 * sums the ranks. It then duplicates a face onto the winning pair's four vertices and registers
 * the change with the undo manager before refreshing the scene, the selection and the normal
 * buffers.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;
import app.files.SoundManager;
import app.files.Wall;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh3.RopeEditor;
import app.scene.Face;
import app.scene.FacePair;
import app.scene.Scene;
import app.scene.Vertex;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.weapon.Weapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class ClickDispatcher4 implements View.OnClickListener
{

    /**
     * Chooses the switch branch in onClick and must match the real class of target, since each
     * branch casts target and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final BaseTouchHandler target;

    public ClickDispatcher4(BaseTouchHandler screen, int index)
    {
        kind = index;target = screen;
    }

    @Override
    public final void onClick(View view)
    {
        switch(kind)
        {
        case 0:
            ((AdsDialogController) target).pauseScene();
            return;
        case 1:
            WeaponSettingsScreen weaponSettingsScreen = (WeaponSettingsScreen) target;
            // Without a current weapon nothing happens; otherwise the mode spinner goes back to
            // its first item and the weapon's aim rows are cleared.
            if(Weapon.current != null)
            {
                ((Spinner) weaponSettingsScreen.root.findViewById(R.id.weaponmode)).setSelection(0);
                Weapon weapon = Weapon.current;
                // Removes only the aim rows with typeid 1 that belong to this weapon's otherId;
                // the database handle is released right after the statement.
                DatabaseHolder.getWritableDatabase().execSQL("delete from aim  where otherid = " + weapon.otherId + " and typeid = " + 1);
                DatabaseHolder.release();
                ModelScreen appContext2 = weaponSettingsScreen.host;
                appContext2.main.hideSystemUi(appContext2.uiBinding);
            }
            return;
        case 2:
            FaceEditor faceEditor = (FaceEditor) target;
            Scene scene = Scene.instance;
            ArrayList<Face> listFaces = MeshEditOps.getSelectedFaces(scene);
            // Bridging needs exactly two selected faces; any other count shows a message and
            // returns without the click sound or the final saveTargetAndUpdate call.
            if(listFaces.size() != 2)
            {
                GeometryUtils.showResourceOnUi(faceEditor.host.main, R.string.pleaseselect2Faces);
                return;
            }
            SoundManager.playSound(7);
            // Read before any edits; when a target is set, the camera-based filtering and extra
            // rankings below are skipped.
            boolean isTargetSet = ModelScreen.isTargetSet();
            if(listFaces.size() != 2)
            {
                SoundManager.playSound(5);
            }
            else
            {
                Face faceOne = listFaces.get(0);
                Face faceTwo = listFaces.get(1);
                // A face whose owner has nameIndex 1 cancels the bridge with sound 5, and
                // saveTargetAndUpdate is still called.
                if(faceOne.owner.nameIndex == 1 || faceTwo.owner.nameIndex == 1)
                {
                    SoundManager.playSound(5);
                    faceEditor.host.saveTargetAndUpdate();
                    return;
                }
                // Captured once and cloned at each use below, so every consumer works on its own
                // array.
                float[] cameraPositionClone = RenderState.getCameraPosition();
                ArrayList listPairings = new ArrayList();
                Iterator edgeIterator = faceOne.getEdges().iterator();
                ArrayList edgesTwo = faceTwo.getEdges();
                // Builds one candidate Wall for each edge of the first face crossed with each edge
                // of the second, so two quads give 4 × 4 = 16 candidates.
                while(edgeIterator.hasNext())
                {
                    app.scene.FacePair edgeA = (app.scene.FacePair) edgeIterator.next();
                    Iterator edgeInnerIterator = edgesTwo.iterator();
                    while(edgeInnerIterator.hasNext())
                    {
                        app.scene.FacePair edgeB = (app.scene.FacePair) edgeInnerIterator.next();
                        Wall newWall = new Wall(edgeA, edgeB);
                        listPairings.add(newWall);
                        // The wall's normal field holds the average of its four vertex positions;
                        // for x values 0, 0, 2 and 2 the stored x is 1.
                        float[] summedCenter = new float[3];
                        app.geometry.Vec3.addAssign(summedCenter, newWall.start.first.position);
                        app.geometry.Vec3.addAssign(summedCenter, newWall.start.second.position);
                        app.geometry.Vec3.addAssign(summedCenter, newWall.end.first.position);
                        app.geometry.Vec3.addAssign(summedCenter, newWall.end.second.position);
                        app.geometry.Vec3.divide(summedCenter, 4);
                        newWall.normal = summedCenter;
                        app.scene.FacePair sA = newWall.start;
                        // minDistance is the gap between the midpoints of the two edges; edges
                        // whose midpoints sit 3 units apart get 3.
                        float[] midStartFirst = app.geometry.Vec3.divided(app.geometry.Vec3.plus(sA.first.position, sA.second.position), 2);
                        app.scene.FacePair sB = newWall.end;
                        float[] midStartSecond = app.geometry.Vec3.divided(app.geometry.Vec3.plus(sB.first.position, sB.second.position), 2);
                        newWall.minDistance = app.geometry.Vec3.length(app.geometry.Vec3.subtract(midStartFirst, midStartSecond));
                    }
                }
                // hitCount becomes each wall's rank under ScoreComparator, starting at 0.
                Collections.sort(listPairings, ScoreComparator.INSTANCE);
                int indexA = 0;
                for(Iterator it = listPairings.iterator(); it.hasNext();)
                {
                    Wall w = (Wall) it.next();
                    w.hitCount = indexA++;
                }
                // Stops at the first vertex shared by both faces
                vertexSearch:
                for(Iterator verticesOne = faceOne.dots.iterator(); verticesOne.hasNext();)
                {
                    app.scene.Vertex vFirst = (app.scene.Vertex) verticesOne.next();
                    for(Iterator verticesTwo = faceTwo.dots.iterator(); verticesTwo.hasNext();)
                    {
                        if(Vertex.samePosition(vFirst, (app.scene.Vertex) verticesTwo.next()))
                        {
                            break vertexSearch;
                        }
                    }
                }
                float distanceThreshold = 1E9F;
                for(Iterator wallIterator = listPairings.iterator(); wallIterator.hasNext();)
                {
                    Wall w = (Wall) wallIterator.next();
                    if(w.minDistance < distanceThreshold)
                    {
                        distanceThreshold = w.minDistance;
                    }
                }
                float maxAllowedDistance = GeometryUtils.truncate2(distanceThreshold) + 0.01F;
                int filteredIndex = 0;
                for(Iterator filterIterator = listPairings.iterator(); filterIterator.hasNext();)
                {
                    Wall w = (Wall) filterIterator.next();
                    if(w.minDistance <= maxAllowedDistance && ++filteredIndex > 1)
                    {
                        break;
                    }
                }
                if(!isTargetSet)
                {
                    // Without a target, candidates go through Wall.removeTouching for each face in
                    // turn, and each call gets its own copy of the camera position.
                    listPairings = Wall.removeTouching(faceOne, listPairings, cameraPositionClone.clone());
                    listPairings = Wall.removeTouching(faceTwo, listPairings, cameraPositionClone.clone());
                    // Re-ranking here replaces the ScoreComparator ranks in hitCount with
                    // ValueComparator ranks.
                    Collections.sort(listPairings, ValueComparator.INSTANCE);
                    int orderIndex = 0;
                    for(Iterator orderIterator = listPairings.iterator(); orderIterator.hasNext();)
                    {
                        Wall w = (Wall) orderIterator.next();
                        w.hitCount = orderIndex++;
                    }
                    for(Iterator wiggleIterator = listPairings.iterator(); wiggleIterator.hasNext();)
                    {
                        Wall w = (Wall) wiggleIterator.next();
                        // maxDistance is the camera's distance to the wall centroid. friction is 1
                        // minus the absolute dotNormalized value of that vector against
                        // RenderState.tempVector, so a dot of -0.25 gives 0.75.
                        float[] camVector = cameraPositionClone.clone();
                        float[] savedTemp = RenderState.tempVector.clone();
                        float[] vec = app.geometry.Vec3.subtract(camVector, w.normal);
                        w.maxDistance = app.geometry.Vec3.length(vec);
                        float dot = app.geometry.Vec3.dotNormalized(vec, savedTemp);
                        w.friction = 1.0F - Math.abs(dot);
                    }
                    // flags and bounceCount receive each wall's rank under BY_HEIGHT and
                    // BY_POSITION, so every wall ends with three ranks.
                    Collections.sort(listPairings, SortComparator2.BY_HEIGHT);
                    int heightIdx = 0;
                    for(Iterator heightIterator = listPairings.iterator(); heightIterator.hasNext();)
                    {
                        Wall w = (Wall) heightIterator.next();
                        w.flags = heightIdx++;
                    }
                    Collections.sort(listPairings, ItemComparator.BY_POSITION);
                    int posIdx = 0;
                    for(Iterator posIterator = listPairings.iterator(); posIterator.hasNext();)
                    {
                        Wall w = (Wall) posIterator.next();
                        w.bounceCount = posIdx++;
                    }
                }
                // If filtering left no candidate, sound 5 plays and the method returns after
                // saveTargetAndUpdate.
                if(listPairings.size() == 0)
                {
                    SoundManager.playSound(5);
                    faceEditor.host.saveTargetAndUpdate();
                    return;
                }
                for(Iterator scoreIterator = listPairings.iterator(); scoreIterator.hasNext();)
                {
                    Wall w = (Wall) scoreIterator.next();
                    // layer is the sum of the three ranks, so a wall ranked 0, 2 and 1 scores 3.
                    // When a target is set, this code sets only hitCount, and flags and
                    // bounceCount keep whatever values they already had.
                    w.layer = w.flags + w.hitCount + w.bounceCount;
                }
                // After sorting BY_INDEX, the first wall is taken as the bridge.
                Collections.sort(listPairings, SortComparator.BY_INDEX);
                Wall bestWall = (Wall) listPairings.get(0);
                ArrayList<Face> changedFaces = new ArrayList<>();
                Face originFace = bestWall.start.first.owner;
                // The new face duplicates the face owning the start edge's first vertex, with the
                // same owner and elementId; three-dot copies get relaxDots before their positions
                // are rewritten.
                Face copy = Face.duplicateFace(originFace, originFace.owner, originFace.elementId, false);
                if(copy.dots.size() == 3)
                {
                    copy.relaxDots();
                }
                float distAD = 0.0F;
                float distBC = 0.0F;
                float distAC = 0.0F;
                float distBD = 0.0F;
                // Squared distances are enough here because they are only compared with each
                // other.
                distAD = Vec3.distanceSquared(bestWall.start.first.position, bestWall.end.first.position);
                distBC = Vec3.distanceSquared(bestWall.start.first.position, bestWall.end.second.position);
                distAC = Vec3.distanceSquared(bestWall.start.second.position, bestWall.end.first.position);
                distBD = Vec3.distanceSquared(bestWall.start.second.position, bestWall.end.second.position);
                // When either test holds, the end edge's two vertices are swapped in place, which
                // changes which end vertex is passed first below.
                if(distAD > distBC || distAC < distBD)
                {
                    app.scene.FacePair temp = bestWall.end;
                    Vertex saved = temp.first;
                    temp.first = temp.second;
                    temp.second = saved;
                }
                FacePair copy_FP = bestWall.end;
                float[] posA = copy_FP.first.position;

                FacePair copy_FP2 = bestWall.start;
                float[] posD = copy_FP2.first.position;

                float[] posB = copy_FP.second.position;
                float[] posC = copy_FP2.second.position;

                // The copy receives end.first, start.first, end.second and start.second, in that
                // order.
                FaceEditor.setPositions(copy, posA, posD, posB, posC);

                // For copies of six or more dots, near-coincident corners (within 0.01) drop a
                // triple. If dot 4 lies near any of dots 0 to 2, dots 3 to 5 are removed; if dot 0
                // lies near dot 1 or 2, or dot 1 near dot 2, dots 0 to 2 are removed. Indices go
                // highest first so the lower ones do not shift before their turn.
                if (copy.dots.size() >= 6) {
                    float[] posE = copy.dots.get(4).position;
                    if (Vec3.isNear(posE, copy.dots.get(0).position, 0.01F) || Vec3.isNear(posE, copy.dots.get(1).position, 0.01F) || Vec3.isNear(posE, copy.dots.get(2).position, 0.01F)) {
                        copy.dots.remove(5); copy.dots.remove(4); copy.dots.remove(3);
                    }
                    float[] posA2 = copy.dots.get(0).position;
                    if (Vec3.isNear(posA2, copy.dots.get(1).position, 0.01F) || Vec3.isNear(posA2, copy.dots.get(2).position, 0.01F)) {
                        copy.dots.remove(2); copy.dots.remove(1); copy.dots.remove(0);
                    } else if (Vec3.isNear(copy.dots.get(1).position, copy.dots.get(2).position, 0.01F)) {
                        copy.dots.remove(2); copy.dots.remove(1); copy.dots.remove(0);
                    }
                }
                changedFaces.add(copy);
                // Ids are refreshed before the undo manager records the step, whose remove and
                // restore commands act on changedFaces, with a RefreshLibraryTask for the editor,
                // scene and selected faces.
                scene.updateIds();
                UndoManager.pushFaceCommand(scene, UndoManager.removeFacesCmd, UndoManager.restoreFacesCmd, changedFaces, new RefreshLibraryTask(faceEditor, scene, listFaces));
                listFaces.add(copy);
                // The copy is added to listFaces first, so entries 6 to 8 of the combined bounds
                // of all three faces give the point used to orient its normals.
                float[] bounds = Face.getBounds3D(listFaces);
                MeshEditOps.applyNormalsDirection(changedFaces, new float[]{bounds[6], bounds[7], bounds[8]});
                MeshEditOps.selectFaces(scene, changedFaces, true, true);
                aMain.rebuildScene(scene, scene.objects);
                FaceNormalRenderer.prepareBuffers(scene);
                faceEditor.loadSelection();
            }
            // Reached after a completed bridge; the earlier exits that follow the two-face check
            // call it themselves.
            faceEditor.host.saveTargetAndUpdate();
            return;
        case 3:
            // Hands the rope editor's insert tool to the wire editor as its pipette target.
            WireEditor wireEditor = (WireEditor) target;
            wireEditor.setPipetteTarget(RopeEditor.instance.insertTool);
            return;
        default:
            ModelScreen.MenuState menuState = (ModelScreen.MenuState) target;
            // Opens the page through an ACTION_VIEW intent; if starting the activity throws, for
            // example when no app can handle it, a message asks the user to install a browser.
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://social.example/app-page"));
            try {
                menuState.host.main.startActivity(browserIntent);
            } catch(Exception ex) {
                GeometryUtils.showResourceOnUi(menuState.host.main, R.string.pleaseInstallbrowser);
            }
            return;
        }
    }
}
