/*
 * Shows a dialog whose title and message come from the fragment's arguments rather than from
 * fields set by the caller. create packs the three strings into a Bundle. onCreateView later
 * inflates the layout, looks up the text views, reads the strings back with the same keys and
 * hands them to bindText, so the texts can be rebuilt from the arguments whenever the view is
 * created again.
 */
package com.dalnelix.jfs.Alert;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dalnelix.jfs.R;

public class AlertDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {
  private TextView messageView;
  private TextView titleView;
  /**
   * The texts belong to each instance and are restored from its arguments.
   */
  private String messageText;
  private String titleText;
  private String footerText;

  private static AlertDialogFragment instance = null;

  private void bindViews(View parent) {
    this.messageView = (TextView) parent.findViewById(R.id.tv_alert_text);
    this.titleView = (TextView) parent.findViewById(R.id.tv_title);

  }

  /**
   * Each call builds a new fragment and overwrites the static instance. The keys "title",
   * "message" and "footer" must match the ones onCreateView reads.
   */
  public static AlertDialogFragment create(Context ctx, String title, String content, String footer) {
    instance = new AlertDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", content);
    args.putString("footer", footer);
    instance.setArguments(args);
    return instance;
  }

  private void bindText(String message) {
    if (messageView != null) {
      this.messageView.setText(message);
    }

    if (footerText != null && !footerText.isEmpty()) {
    }

    // A null or empty title leaves the title view with whatever text and visibility the layout
    // gave it.
    if (titleText != null && !titleText.isEmpty()) {
      this.titleView.setText(titleText);
      this.titleView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Any click routed to this listener closes the dialog.
   */
  @Override public void onClick(View v) {
    dismiss();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_alert_dialog, container, false);
    bindViews(view);
    Bundle args = getArguments();
    // Without arguments all three texts stay null, so the message view gets null text and the
    // title is left as laid out.
    if (args != null) {
      titleText = args.getString("title");
      messageText = args.getString("message");
      footerText = args.getString("footer");
    }
    bindText(messageText);

    return view;
  }
}
