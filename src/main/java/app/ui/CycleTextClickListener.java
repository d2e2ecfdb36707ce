/*
 * Advances a label through a fixed ring of texts on each click. The label's tag holds the current
 * index and the same index is written to the node's weight, so the tag must already hold an
 * Integer.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.nav.GraphNode;

public final class CycleTextClickListener implements View.OnClickListener {
  public final TextView label;
  public final String[] texts;
  public final GraphNode settings;

  public CycleTextClickListener(TextView label, String[] texts, GraphNode node) {
    this.label = label;
    this.texts = texts;
    this.settings = node;
  }

  @Override
  public void onClick(View v) {
    // Steps one past the index in the tag and wraps to 0 past the end: with 3 texts, tag 2 gives
    // 3, which becomes 0.
    int index = ((Integer) label.getTag()) + 1;
    if (index >= texts.length) index = 0;
    settings.weight = index;
    label.setTag(index);
    label.setText(texts[index]);
  }
}
