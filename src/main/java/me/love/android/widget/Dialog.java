/*
 * Builds a framed dialog from a stored title, message or custom view and up to two buttons, using
 * the inflated R.layout.dialog. The Builder collects values through chained setters, and create()
 * inflates the layout, copies those values into it and returns a new Dialog. Title, message and
 * content frame views are kept on the Builder after create(), so later setMessage, setTitle and
 * setContentPadding calls also change the dialog already built. Each new Builder is stored in a
 * static field on Dialog, which getBuilder and setBuilder read and replace.
 */
package me.love.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.love.android.R;

public class Dialog extends android.app.Dialog {

	/**
	 * Shared by all Dialog instances, so getBuilder returns the most recently constructed or set
	 * Builder, whichever dialog it is called on.
	 */
	private static Builder builder;

	public Builder getBuilder() {
		return builder;
	}

	public void setBuilder(Builder builder) {
		Dialog.builder = builder;
	}

	public Dialog(Context context) {
		super(context);
	}

	public Dialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		/**
		 * These views are null until create() runs; the setters below check them so they can be
		 * called before or after create().
		 */
		FrameLayout contentFrame;
		TextView titleView;
		TextView messageView;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		private String positiveText;
		private String negativeText;
		private CharSequence title;
		private CharSequence message;
		private View customView;
		private Context context;

		public Builder(Context context) {
			this.context = context;
			Dialog.builder = this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			if (messageView != null) messageView.setText(message);
			return this;
		}

		public Builder setMessage(int resId) {
			// The resource text is stored for a later create() and, when the dialog already
			// exists, is set straight on its message view.
			this.message = (String) context.getText(resId);
			if (messageView != null) messageView.setText(resId);
			return this;
		}

		public Builder setTitle(int resId) {
			this.title = (String) context.getText(resId);
			if (titleView != null) titleView.setText(resId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			if (titleView != null) titleView.setText(title);
			return this;
		}

		/**
		 * Has an effect only after create(), since contentFrame is assigned there; before that the
		 * call is ignored.
		 */
		public void setContentPadding(int padding) {
			if (contentFrame != null)
				contentFrame.setPadding(padding, padding, padding, padding);
		}

		public Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(textId);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(textId);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and replaces the stored view fields, so live updates
		 * reach only the dialog from the latest create().
		 */
		public Dialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Dialog dialog = new Dialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.dialog, null);
			contentFrame = (FrameLayout) layout.findViewById(R.id.rootLayout);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);

			// A button with no text is hidden; one with text but no listener is shown but gets no
			// click handler from this code.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					layout.findViewById(R.id.positiveButton)
							.setOnClickListener(new PositiveClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton).setOnClickListener(
							new NegativeClickListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// A message takes precedence: the custom view is added only when no message was set,
			// and it replaces every child of the content layout.
			messageView = (TextView) layout.findViewById(R.id.message);
			if (message != null)
				messageView.setText(message);
			else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						customView, new ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
