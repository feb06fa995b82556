/*
 * Edits the user's interest tags in six categories: personal labels, films, music, books, food and
 * sports. onCreate takes tagData from EditUser.userData and starts InterestLoadThread. fillViews
 * fills each AutoLineView from tagData and selectedData. Saving and leaving both run
 * validateSelections, which reads the current choices back from the views and names the first
 * empty category. A complete set is sent by InterestUpdateThread, and showSuccess then offers a
 * way back through OpenEditUserListener. Leaving with a gap shows a confirm dialog instead of
 * finishing.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.SpanUtil;
import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.widget.AutoLineView;
import me.sydezo.android.xbase.widget.ConfirmMsgDialog;
import me.sydezo.android.xbase.widget.MsgDialog;

public class EditInterest extends MyActivity implements View.OnClickListener {
	Context context;
	/**
	 * Comes from EditUser.userData; fillViews marks its lists as the selected items.
	 */
	Map tagData;
	/**
	 * Holds the label lists each view displays; it must be set before fillViews runs.
	 */
	Map selectedData;
	private TextView saveText;
	private Button saveButton;
	private ImageView backIcon;
	private AutoLineView labelsView;
	private AutoLineView filmsView;
	private AutoLineView musicsView;
	private AutoLineView booksView;
	private AutoLineView delicaciesView;
	private AutoLineView sportsView;

	private List selectedLabels = null;
	private List selectedFilms = null;
	private List selectedMusics = null;
	private List selectedBooks = null;
	private List selectedDelicacies = null;
	private List selectedSports = null;

	/**
	 * Start from tagData in fillViews and are overwritten with the views' current selections on
	 * every validateSelections call.
	 */
	List<String> labels = null;
	List<String> films = null;
	List<String> musics = null;
	List<String> books = null;
	List<String> delicacies = null;
	List<String> sports = null;

	private MsgDialog msgDialog;
	ConfirmMsgDialog confirmDialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new InterestHandler(this);

	private void setListeners() {
		saveText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	/**
	 * Finishes at once when every category has a choice, and asks for confirmation otherwise.
	 */
	private void confirmExit() {
		String check = validateSelections();
		if (check == null) {
			finish();
			return;
		}
		// The dialog is built only on the first call. Its text is set again on every call.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmMsgDialog(context);
			confirmDialog.setPositiveText("完善资料");
			confirmDialog.setNegativeText("残忍离开");
			confirmDialog.setPositiveListener(new EditInterestHideListener(this));
			confirmDialog.setNegativeListener(new EditInterestCancelListener(this));
		}
		// Every name validateSelections returns is four characters long, so indices 0 to 4 colour
		// exactly that name. For example, "喜欢音乐" followed by the rest of the message shows "喜欢音乐"
		// in red.
		String msg = check + "还未完善,你将无法查看TA人兴趣,是否确认退出编辑?";
		SpannableString span = SpanUtil.colorText(msg, 0, 4, Color.RED);
		confirmDialog.setContent(span);
		confirmDialog.show();
	}

	/**
	 * Nothing is sent while a category is empty; the toast names the category, for example
	 * "请选择喜欢书籍标签".
	 */
	private void saveInterests() {
		String check = validateSelections();
		if (check != null) {
			AppUtils.showInfoToast(context, "请选择" + check + "标签");
			return;
		}
		new InterestUpdateThread(this).start();
	}

	/**
	 * Both maps must be non-null. In each block the tagData list is passed to setSelected and the
	 * selectedData list is passed to addLabels, and the selection is always set before the labels
	 * are added.
	 */
	final void fillViews() {
		labels = (List<String>) tagData.get("label");
		films = (List<String>) tagData.get("film");
		musics = (List<String>) tagData.get("music");
		books = (List<String>) tagData.get("book");
		delicacies = (List<String>) tagData.get("delicacy");
		sports = (List<String>) tagData.get("sport");

		selectedLabels = (List) selectedData.get("label");
		// Each block sets click-change on and uses the same white selector colour and orange
		// corner background, so the six categories look and behave alike.
		labelsView.setClickChange(true);
		ColorStateList selectedLabelsColor = getResources().getColorStateList(R.color.selector_white);
		labelsView.setSelected(labels);
		labelsView.addLabels(selectedLabels, false, selectedLabelsColor, R.drawable.tv_corners_orange_selector);

		selectedFilms = (List) selectedData.get("film");
		filmsView.setClickChange(true);
		ColorStateList selectedFilmsColor = getResources().getColorStateList(R.color.selector_white);
		filmsView.setSelected(films);
		filmsView.addLabels(selectedFilms, false, selectedFilmsColor, R.drawable.tv_corners_orange_selector);

		selectedMusics = (List) selectedData.get("music");
		musicsView.setClickChange(true);
		ColorStateList selectedMusicsColor = getResources().getColorStateList(R.color.selector_white);
		musicsView.setSelected(musics);
		musicsView.addLabels(selectedMusics, false, selectedMusicsColor, R.drawable.tv_corners_orange_selector);

		selectedBooks = (List) selectedData.get("book");
		booksView.setClickChange(true);
		ColorStateList selectedBooksColor = getResources().getColorStateList(R.color.selector_white);
		booksView.setSelected(books);
		booksView.addLabels(selectedBooks, false, selectedBooksColor, R.drawable.tv_corners_orange_selector);

		selectedDelicacies = (List) selectedData.get("delicacy");
		delicaciesView.setClickChange(true);
		ColorStateList selectedDelicaciesColor = getResources().getColorStateList(R.color.selector_white);
		delicaciesView.setSelected(delicacies);
		delicaciesView.addLabels(selectedDelicacies, false, selectedDelicaciesColor, R.drawable.tv_corners_orange_selector);

		selectedSports = (List) selectedData.get("sport");
		sportsView.setClickChange(true);
		ColorStateList selectedSportsColor = getResources().getColorStateList(R.color.selector_white);
		sportsView.setSelected(sports);
		sportsView.addLabels(selectedSports, false, selectedSportsColor, R.drawable.tv_corners_orange_selector);
	}

	private void findViews() {
		backIcon = (ImageView) findViewById(R.id.backIcon);
		saveText = (TextView) findViewById(R.id.save);
		saveButton = (Button) findViewById(R.id.save2);
		labelsView = (AutoLineView) findViewById(R.id.labels);
		filmsView = (AutoLineView) findViewById(R.id.films);
		musicsView = (AutoLineView) findViewById(R.id.musics);
		booksView = (AutoLineView) findViewById(R.id.books);
		delicaciesView = (AutoLineView) findViewById(R.id.delicacys);
		sportsView = (AutoLineView) findViewById(R.id.sports);
	}

	private void loadInterests() {
		new InterestLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		// Both save controls share one path, so they validate and submit the same way.
		switch (v.getId()) {
		case R.id.backIcon:
			confirmExit();
			break;
		case R.id.save:
		case R.id.save2:
			saveInterests();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		setContentView(R.layout.edit_interest);
		// EditUser.userData is static, so this screen shows whatever EditUser last stored there.
		tagData = EditUser.userData;
		context = this;
		findViews();
		setListeners();
		loadInterests();
	}

	@Override
	protected void onDestroy() {
		// Either dialog may never have been built, hence the null checks.
		if (msgDialog != null) {
			msgDialog.dismiss();
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Checks the categories in a fixed order: labels, films, music, books, food, sports. It
	 * returns the first empty one, so with labels chosen but no films it returns "喜欢电影". It
	 * returns null only when all six have at least one choice. It also refreshes the six list
	 * fields as a side effect.
	 */
	public String validateSelections() {
		labels = labelsView.getSelected();
		films = filmsView.getSelected();
		musics = musicsView.getSelected();
		books = booksView.getSelected();
		delicacies = delicaciesView.getSelected();
		sports = sportsView.getSelected();
		if (labels.size() == 0) {
			return "个人标签";
		} else if (films.size() == 0) {
			return "喜欢电影";
		} else if (musics.size() == 0) {
			return "喜欢音乐";
		} else if (books.size() == 0) {
			return "喜欢书籍";
		} else if (delicacies.size() == 0) {
			return "喜欢美食";
		} else if (sports.size() == 0) {
			return "喜欢运动";
		}
		return null;
	}

	public void showSuccess() {
		// The message and listener are set only when the dialog is first built; later calls just
		// show it again.
		if (msgDialog == null) {
			msgDialog = new MsgDialog(context);
			msgDialog.setMsg("编辑成功");
			msgDialog.setConfirmListener(new OpenEditUserListener(this));
		}
		msgDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default back handling, so leaving always goes through the
		// completeness check.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
