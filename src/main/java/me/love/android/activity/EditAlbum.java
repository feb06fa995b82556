/*
 * Edits an existing album. The album arrives as a JSON string in the "json" intent extra and is
 * parsed into params. fillValues then shows its fields, with display names for privilege and type.
 * The activity reuses the add_album layout, and validate applies the same checks as the new-album
 * screen before writing the edited values back into params. SubmitEditThread receives params
 * through this activity. Keys that validate does not touch, such as privilege and type, keep the
 * values parsed from the extra unless other code changes them.
 */
package me.love.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.love.android.R;
import app.util2.TextFilter;
import app.util2.MapListUtils;
import me.love.android.util.ProfileDictionary;
import app.util.AppUtils;
import app.util2.StringUtil;
import me.love.android.widget.Dialog;

public class EditAlbum extends Activity{
	Context context;
	Handler handler = new EditAlbumHandler(this);
	/**
	 * Holds every key of the parsed extra. onCreate must fill it before fillValues, which calls
	 * toString on name, descr, quest, answer, privilege and type, so each of these must be
	 * present.
	 */
	Map params;
	
	private EditText nameEdit;	
	private EditText descrEdit;
	private EditText questEdit;
	private EditText answerEdit;
	private RelativeLayout privilegeLayout;
	private RelativeLayout typeLayout;	
	private RelativeLayout questLayout;
	private RelativeLayout answerLayout;
	private View questLine;
	private View answerLine;
	private Button confirmButton;
	private ImageView backIcon;
	TextView privilegeText;
	TextView typeText;
	Dialog dialog;
	Dialog noticeDialog;
	Dialog errorDialog;
	
	int screenWidth;
	private int hintColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the same layout as AddAlbum, so the view ids below resolve to the same fields.
		setContentView(R.layout.add_album);
		
		context = this;
		screenWidth = AppUtils.screenWidth - AppUtils.dp2px(40.0F);
		hintColor = Color.GRAY;
		
		params = JSONObject.parseObject(getIntent().getStringExtra("json"));
		
		initViews();
		fillValues();
		bindListeners();
	}
	
	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.name);
		questEdit = (EditText) findViewById(R.id.quest);
		answerEdit = (EditText) findViewById(R.id.answer);
		privilegeText = (TextView) findViewById(R.id.privilege);
		typeText = (TextView) findViewById(R.id.type);
		descrEdit = (EditText) findViewById(R.id.descr);
		
		privilegeLayout = (RelativeLayout) findViewById(R.id.privilegeLayout);
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		questLayout = (RelativeLayout) findViewById(R.id.questLayout);
		answerLayout = (RelativeLayout) findViewById(R.id.answerLayout);
		questLine = (View) findViewById(R.id.questLine);
		answerLine = (View) findViewById(R.id.answerLine);
		confirmButton = (Button) findViewById(R.id.confirm);
		
		// Builds the first dialog so that dialog is non-null when onDestroy dismisses it.
		createDialog();
	}
	
	private void fillValues() {
		nameEdit.setText(params.get("name").toString());
		descrEdit.setText(params.get("descr").toString());
		questEdit.setText(params.get("quest").toString());
		answerEdit.setText(params.get("answer").toString());
		// Stored privilege and type values are matched on "value" in the album option lists to show
		// their display "name".
		int index = MapListUtils.indexOfValue(ProfileDictionary.albumPrivileges, "value", params.get("privilege").toString());
		// The stored privilege must appear in albumPrivileges, and likewise the stored type in
		// albumTypes, so there is an entry to read a name from.
		Map obj = (Map) ProfileDictionary.albumPrivileges.get(index);
		privilegeText.setText(obj.get("name").toString());
		
		int index2 = MapListUtils.indexOfValue(ProfileDictionary.albumTypes, "value", params.get("type").toString());
		Map obj2 = (Map) ProfileDictionary.albumTypes.get(index2);
		typeText.setText(obj2.get("name").toString());
		
		// obj's value equals the stored privilege, so a stored "4" shows the question and answer
		// rows and any other value hides them.
		if(obj.get("value").toString().equals("4")) {
			setExtraVisibility(View.VISIBLE);
		} else {
			setExtraVisibility(View.GONE);			
		}
	}

	private void bindListeners() {
		privilegeLayout.setOnClickListener(new PrivilegeEditListener(this));
		typeLayout.setOnClickListener(new TypeEditListener(this));
		confirmButton.setOnClickListener(new ConfirmEditListener(this));
		backIcon = (ImageView) this.findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new BackEditListener(this));		
	}

	/**
	 * Uses the same checks and order as the new-album screen. On the first failure the message
	 * goes to a fresh dialog and false is returned with params unchanged.
	 */
	private boolean validate() {
		String name = nameEdit.getText().toString();
		String descr = descrEdit.getText().toString();
		String quest = questEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		
		createDialog();
		if(TextFilter.isEmpty(name)) {
			dialog.getBuilder().setMessage("名称不能为空");
			dialog.show();
			return false;
		}
		
		if(!StringUtil.checkLength(name, 1, 15, false)) {
			dialog.getBuilder().setMessage("请输入15个字符以内,非空格的名称");
			dialog.show();
			return false;
		}
		
		if(params.get("privilege").toString().equals("4")) {
			if(TextFilter.isEmpty(quest)) {
				dialog.getBuilder().setMessage("问题不能为空");
				dialog.show();
				return false;
			}
			
			if(!StringUtil.checkLength(quest, 1, 20, true)) {
				dialog.getBuilder().setMessage("请输入20个字符以内,非空格的问题");
				dialog.show();
				return false;
			}
			
			if(TextFilter.isEmpty(answer)) {
				dialog.getBuilder().setMessage("答案不能为空");
				dialog.show();
				return false;
			}
			
			if(!StringUtil.checkLength(answer, 1, 20, true)) {
				dialog.getBuilder().setMessage("请输入20个字符以内,非空格的答案");
				dialog.show();
				return false;
			}
		} else {
			// With any privilege other than "4", the quest and answer loaded by fillValues are
			// saved as empty, even if the hidden fields still hold text.
			quest = "";
			answer = "";
		}
		
		if(!TextFilter.isEmpty(descr) && !StringUtil.checkLength(descr, 1, 200, true)) {
			dialog.getBuilder().setMessage("描述不能超过200个字符");
			dialog.show();
			return false;
		}

		// Overwrites the four edited keys in the parsed map, and every other key is kept for the
		// submit.
		params.put("name", name);			
		params.put("descr", descr);
		params.put("quest", quest);			
		params.put("answer", answer);

		return true;
	}
	
	/**
	 * SubmitEditThread is started only when validate passes.
	 */
	final void submit() {
		if(validate()) {
			SubmitEditThread thread = new SubmitEditThread(this);
			thread.start();
		}
	}
	
	/**
	 * Dismisses any earlier dialog and builds a new one whose confirm button goes to
	 * DialogEditListener.
	 */
	private void createDialog() {
		if(dialog != null) { 
			dialog.dismiss(); 
		}
		
		Dialog.Builder builder = new Dialog.Builder(this);
		builder.setTitle("操作提示");
		builder.setPositiveButton("确定", new DialogEditListener(this));
		dialog = builder.create();
	}
	
	@Override
	protected void onDestroy() {
		// noticeDialog and errorDialog may still be null, so only these two are checked.
		dialog.dismiss();
		if(noticeDialog != null) { noticeDialog.dismiss(); }
		if(errorDialog != null) { errorDialog.dismiss(); }
		super.onDestroy();
	}	
	
	/**
	 * Toggles the question and answer rows and their separator lines together.
	 */
	final void setExtraVisibility (int visibility) {
		questLayout.setVisibility(visibility);
		answerLayout.setVisibility(visibility);
		questLine.setVisibility(visibility);
		answerLine.setVisibility(visibility);
	}
}
