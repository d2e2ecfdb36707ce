package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import app.nav.GraphNode;
import app.scene.Scene;
import app.scene.SceneFiles;
import app.scene.SceneObject2;
import app.ui.HeroDialogState;
import app.ui.QuestionScene;
import app.ui.SeekBarCallback;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DialogActionTest {
    @After
    public void tearDown() {
        AppStart.clearStatics(); // ends the play threads
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View button = new View(activity);
        button.setId(id);
        activity.glView.onClick(button);
    }

    /** An answer node dragged to x, y, its text typed in its panel. */
    private static GraphNode answer(aMain activity, float x, float y, String text) {
        GraphNode answer = AppStart.dragEpisodeNode(activity, 3, x, y); // node_dialog_answer
        TextView field = activity.findViewById(R.id.et_answer);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return answer;
    }

    /** The dialog's answer button with this text, once the dialog shows it. */
    private static View answerButton(aMain activity, String text) {
        if (!(activity.renderer.currentState instanceof HeroDialogState)) {
            return null;
        }
        ViewGroup buttons = ((HeroDialogState) activity.renderer.currentState).answerButtons.findViewById(R.id.layout_right);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                return buttons.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTappedAnswerOfTheDialogRunsAndTheOtherDoesNot() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        controller.pause().resume(); // a pause stops the episode nodes until play starts again
        // the lower stacked box made a sensor; the episode: an event on its mechanism, a dialog after it, and the
        // dialog's two answers
        SceneObject2 box = Scene.instance.objects.get(3);
        GraphNode event = AppStart.sensorEpisode(activity, box, 80, 80);
        assertEquals(3, box.scaleFactor);
        assertSame(box.kind, event.fillMode);
        GraphNode dialog = AppStart.dragEpisodeNode(activity, 2, 210, 80); // node_dialog_start
        GraphNode yes = answer(activity, 210, 210, "Yes");
        GraphNode no = answer(activity, 210, 340, "No");
        AppStart.linkEpisodeNodes(activity, 80, 80, 210, 80);
        AppStart.linkEpisodeNodes(activity, 210, 80, 210, 210);
        AppStart.linkEpisodeNodes(activity, 210, 80, 210, 340);
        activity.onBackPressed();

        // play: the hero starts on the sensor, whose episode shows the dialog; a tap on its "No" button
        click(activity, 777);
        AppStart.waitFor(() -> answerButton(activity, "No") != null);
        assertNotNull("the dialog did not show its answers", answerButton(activity, "No"));
        assertSame(dialog, ((HeroDialogState) activity.renderer.currentState).dialogData.node);
        answerButton(activity, "No").performClick();
        AppStart.waitFor(() -> no.state == 2); // the answer runs on a thread of its own
        assertEquals("the chosen answer did not run", 2, no.state);
        assertEquals("the other answer ran", 0, yes.state);
    }

    @Test
    public void aQuestionWithAudioOpensWhileItsAudioPlays() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        controller.pause().resume();
        SceneObject2 box = Scene.instance.objects.get(3);
        AppStart.sensorEpisode(activity, box, 80, 80);
        GraphNode question = AppStart.dragEpisodeNode(activity, 2, 210, 80); // node_dialog_start
        ((Spinner) activity.findViewById(R.id.spn_dialogType)).setSelection(1); // question
        AppStart.waitFor(() -> true);
        assertEquals(1, question.count);
        // the audio track as its picker sets it: a minute long
        question.tag = "question.mp3";
        question.maxSteps = 60000;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SceneFiles.resolve(activity, question.tag)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppStart.linkEpisodeNodes(activity, 80, 80, 210, 80);
        activity.onBackPressed();

        // play: the question opens with its code pad while its audio plays, and closing it stops the audio
        click(activity, 777);
        AppStart.waitFor(() -> activity.renderer.currentState != null && activity.renderer.currentState.overlay instanceof SeekBarCallback);
        QuestionScene shown = ((SeekBarCallback) activity.renderer.currentState.overlay).scene;
        assertSame(question, shown.question.node);
        assertTrue("the question waited for its audio to end", shown.player.isPlaying());
        shown.hide();
        assertEquals(false, shown.player.isPlaying());
    }
}
