/*
 * Collects the fields for a new album, checks them and hands the result to AddAlbumThread. The
 * activity passes itself to its handler, click listeners and thread, and params is the state they
 * share. fillDefaults seeds privilege and type, and validate adds name, descr, quest and answer
 * only once every check passes. onCreate must run initViews before fillDefaults and bindListeners,
 * because both use the views it looks up. Each validation message is shown in a newly built
 * dialog.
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
import app.util.AppUtils;
import app.util2.StringUtil;
import me.love.android.widget.Dialog;

public class AddAlbum extends Activity{
	Context context;
	Handler handler = new AddAlbumHandler(this);
	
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

	/**
	 * Raw Map backed by a fastjson JSONObject. validate reads its privilege entry, so fillDefaults
	 * must have stored one first, or get returns null and toString throws.
	 */
	Map params = new JSONObject();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_album);
		
		context = this;
		screenWidth = AppUtils.screenWidth - AppUtils.dp2px(40.0F);
		hintColor = Color.GRAY;
		
		initViews();
		fillDefaults();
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
		
		// Building the dialog here keeps dialog non-null for onDestroy, which dismisses it without
		// a check.
		createDialog();
	}
	
	private void fillDefaults() {
		// The codes stored here and the labels set below are written separately, so changing one
		// default means changing both its code and its label.
		params.put("privilege", "1");
		params.put("type", "2");
		privilegeText.setText("所有人可见");
		typeText.setText("最爱");
	}

	private void bindListeners() {
		privilegeLayout.setOnClickListener(new PrivilegeClickListener(this));
		typeLayout.setOnClickListener(new TypeClickListener(this));
		confirmButton.setOnClickListener(new AddAlbumConfirmListener(this));
		// backIcon is looked up here rather than in initViews, which works because setContentView
		// has already run.
		backIcon = (ImageView) this.findViewById(R.id.backIcon);
		backIcon.setOnClickListener(new AddAlbumBackListener(this));		
	}

	/**
	 * Checks stop at the first failure, which puts its message in the dialog, shows it and returns
	 * false without touching params. The order is: name not empty, then name 1 to 15 by
	 * checkLength. For privilege "4" only, quest and answer must each be non-empty and 1 to 20.
	 * Last comes descr, which may be empty but otherwise must pass 1 to 200.
	 */
	private boolean validate() {
		String name = nameEdit.getText().toString();
		String descr = descrEdit.getText().toString();
		String quest = questEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		
		// Replaces any dialog still showing, so a second failed confirm does not leave two dialogs
		// open.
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
			// For any other privilege, text left in the quest and answer fields is blanked so it
			// is not stored in params.
			quest = "";
			answer = "";
		}
		
		if(!TextFilter.isEmpty(descr) && !StringUtil.checkLength(descr, 1, 200, true)) {
			dialog.getBuilder().setMessage("描述不能超过200个字符");
			dialog.show();
			return false;
		}

		params.put("name", name);			
		params.put("descr", descr);
		params.put("quest", quest);			
		params.put("answer", answer);

		return true;
	}
	
	/**
	 * Starts AddAlbumThread only after validate returns true. On failure the dialog already shows
	 * the reason.
	 */
	final void submit() {
		if(validate()) {
			AddAlbumThread thread = new AddAlbumThread(this);
			thread.start();
		}
	}
	
	private void createDialog() {
		if(dialog != null) { 
			dialog.dismiss(); 
		}
		
		Dialog.Builder builder = new Dialog.Builder(this);
		builder.setTitle("操作提示");
		builder.setPositiveButton("确定", new DialogClickListener(this));
		dialog = builder.create();
	}
	
	@Override
	protected void onDestroy() {
		dialog.dismiss();
		if(noticeDialog != null) { noticeDialog.dismiss(); }
		if(errorDialog != null) { errorDialog.dismiss(); }
		super.onDestroy();
	}
	
	/**
	 * Shows or hides the question and answer rows and their separator lines as one unit.
	 * visibility is a View constant such as View.VISIBLE or View.GONE.
	 */
	final void setExtraVisibility (int visibility) {
		questLayout.setVisibility(visibility);
		answerLayout.setVisibility(visibility);
		questLine.setVisibility(visibility);
		answerLine.setVisibility(visibility);
	}	
	
}
