/*
 * Chat input bar that switches between typing with the soft keyboard, recording voice, picking
 * faces from paged grids, and a panel of photo, camera and location actions, reporting results to
 * an InputListener. Each constructor runs init(), whose order matters. findViews inflates and
 * finds the children. initState sizes the panels, builds the face pages and sets send mode.
 * bindListeners routes clicks, touches, page changes and audio results back to this class.
 * Switching to a panel first hides the keyboard, then posts a runnable that changes the views
 * after AppUtils.defaultLimit ms; those runnables read this class's package-access fields.
 */
package me.love.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util2.TextFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.love.android.R;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.adapter.ViewPagerAdapter;

public class Input extends RelativeLayout implements View.OnClickListener, View.OnTouchListener
        , FaceAdapter.FaceSelectListener, ViewPager.OnPageChangeListener,
        AudioRecordButton.AudioFinishListener, TextWatcher
{
    public LinearLayout msgLayout;
    public ImageView voiceIcon, moreIcon;
    public EditTextWithFace editText;
    public RelativeLayout bottomLayout;
    /**
     * Stays 0 until initState calls setModel(MODE_SEND). onTextChanged swaps the send and more
     * buttons only in MODE_VOICE.
     */
    public int mode = 0;
    /**
     * True while typing with the keyboard; set false when voice, face or more mode is chosen.
     */
    public boolean inputMode = true;

    ImageView inputIcon, inputIcon2;
    LinearLayout inputBox;
    AudioRecordButton voiceBtn;
    private Button sendBtn;
    InputListener listener;
    LinearLayout moreLayout;
    private LinearLayout photoBtn, cameraBtn, locationBtn;
    RelativeLayout faceLayout;
    private ImageView faceIcon;
    private LinearLayout pointLayout;
    private me.sydezo.android.xbase.widget.ViewPager facePager;
    private int currentPage = 0;
    private List faces;
    private InputMethodManager inputMethodManager;
    private Context context;

    /**
     * Static, and every instance's initState overwrites it with 45 dp in pixels, so the 55 default
     * holds only before any Input is built.
     */
    public static int panelHeight = 55;
    public final static int MODE_SEND = 1;
    public final static int MODE_VOICE = 2;
    public final static int MODE_HIDDEN = 3;

    public Input(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public Input(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public Input(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void bindListeners()
    {
        voiceIcon.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        inputIcon.setOnClickListener(this);
        inputIcon2.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        facePager.addOnPageChangeListener(this);
        voiceBtn.setAudioFinishRecorderListener(this);
    }

    private void initState()
    {
        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        panelHeight = AppUtils.dp2px(45.0F);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Both panels use AppUtils.keyboardHeight, so they take the space the keyboard leaves when
        // it hides.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams
                        (LayoutParams.MATCH_PARENT, AppUtils.keyboardHeight);
        moreLayout.setLayoutParams(layoutParams);
        int padding = AppUtils.dp2px(15.0F);
        moreLayout.setPadding(padding, padding, padding, padding);
        moreLayout.setOrientation(LinearLayout.HORIZONTAL);

        layoutParams =
                new RelativeLayout.LayoutParams
                        (LayoutParams.MATCH_PARENT, AppUtils.keyboardHeight);
        faceLayout.setLayoutParams(layoutParams);

        // Attaches the touch listener and text watcher to the found edit text. setModel comes last
        // because it reads inputBox's LinearLayout params.
        setEditText(editText);
        initFacePages();
        setModel(MODE_SEND);
    }

    public void show()
    {
        // Opens the keyboard only when no bottom panel is showing, so an open face or more panel
        // stays open.
        setVisibility(View.VISIBLE);
        if (bottomLayout.getVisibility() == View.GONE)
        {
            showKeyboard();
        }
    }

    public void showKeyboard()
    {
        editText.requestFocus();
        // The listener is told once the request is made, not when the keyboard actually appears.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (listener != null)
        {
            listener.onKeyboardShown();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.voiceIcon:
                // Without record permission the views stay as they are and the listener only gets
                // onVoiceModeSelected. With permission, VoiceModeRunnable switches the views later
                // and makes the same call.
                if (checkRecordPermission())
                {
                    inputMode = false;
                    hideKeyboard();
                    postDelayed(new VoiceModeRunnable(this, v), AppUtils.defaultLimit);
                }
                else if (listener != null)
                {
                    listener.onVoiceModeSelected();
                }
                break;

            case R.id.sendBtn:
                // The text is sent as typed and cleared only when a listener is set; with no
                // listener it is kept.
                if (listener != null)
                {
                    listener.onSend(editText.getText().toString());
                    editText.setText("");
                }
                break;

            case R.id.inputIcon:
                // Returns from voice mode to typing: hides the record button and panels, brings
                // back the text box and voice icon, then opens the keyboard.
                inputMode = true;
                v.setVisibility(View.GONE);
                voiceBtn.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(GONE);
                voiceIcon.setVisibility(View.VISIBLE);
                inputBox.setVisibility(View.VISIBLE);
                inputIcon2.setVisibility(View.GONE);
                faceIcon.setVisibility(View.VISIBLE);
                showKeyboard();
                break;

            case R.id.inputIcon2:
                // Returns from face mode to typing.
                inputMode = true;
                showKeyboard();
                v.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                faceIcon.setVisibility(View.VISIBLE);
                faceLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(GONE);
                faceLayout.setVisibility(View.GONE);
                break;

            case R.id.moreIcon:
                inputMode = false;
                faceLayout.setVisibility(View.GONE);
                hideKeyboard();
                // The face panel and keyboard are hidden first, and DelayedShowRunnable runs after
                // defaultLimit ms.
                postDelayed(new DelayedShowRunnable(this), AppUtils.defaultLimit);
                break;

            case R.id.faceIcon:
                inputMode = false;
                hideKeyboard();
                // Waits 150 ms longer than the voice and more switches before showing the face
                // panel.
                postDelayed(new FaceModeRunnable(this, v), AppUtils.defaultLimit + 150);
                break;

            case R.id.camera:
                if (listener != null)
                {
                    listener.onCameraClick();
                }
                break;

            case R.id.location:
                if (listener != null)
                {
                    listener.onLocationClick();
                }
                break;

            case R.id.photo:
                if (listener != null)
                {
                    listener.onPhotoClick();
                }
                break;
        }

    }

    @Override
    public void onAudioRecorded(float seconds, String filePath)
    {
        if (listener != null)
        {
            listener.onAudioRecorded(seconds, filePath);
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        // Send is enabled only for non-blank text. In MODE_VOICE, blank text shows the more icon,
        // and any text shows send in its place.
        boolean isBlank = TextFilter.isBlank(editText.getText());
        sendBtn.setEnabled(!isBlank);

        if (mode == MODE_VOICE)
        {
            sendBtn.setVisibility(isBlank ? View.GONE : View.VISIBLE);
            moreIcon.setVisibility(isBlank ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Backspace removes everything from the last "[" to the end when the text ends with "]", and
     * otherwise the last character. For example, "hi[smile]" becomes "hi".
     */
    @Override
    public void onFaceSelected(FaceAdapter.FaceHolder holder)
    {
        // The code key must be present; the backspace cell added by initFacePages has the code
        // backspace.
        String code = holder.data.get("code").toString();

        if (code.equals("backspace"))
        {
            String text = editText.getText().toString();
            int end = text.length();
            // A "]" with no "[" gives -1 here, so only the last character is removed: "a]" becomes
            // "a".
            int start = text.endsWith("]") ? text.lastIndexOf("[") : -1;
            if (start < 0 && end > 0)
            {
                // Steps back one code point, so a surrogate pair is removed whole. On empty text,
                // start stays -1 and nothing is deleted.
                start = text.offsetByCodePoints(end, -1);
            }
            if (start > -1)
            {
                editText.getText().delete(start, end);
            }
        }
        else
        {
            // Wraps the code as [code], the form backspace looks for. The result of
            // replaceFaceCodes, sized by faceIconSize, is appended at the end of the text rather
            // than at the cursor.
            code = "[" + code + "]";
            int faceSize = (int) getResources().getDimension(R.dimen.faceIconSize);
            CharSequence dropText = ProfileDictionary
                    .replaceFaceCodes(context, code, faceSize, faceSize);
            editText.append(dropText);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The disabled dot marks the current page, and currentPage remembers which dot to enable
        // again.
        pointLayout.getChildAt(position).setEnabled(false);
        pointLayout.getChildAt(currentPage).setEnabled(true);
        currentPage = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Touching the edit text closes the face and more area and returns to typing. Returning
        // false lets the edit text still handle the touch.
        if (v == editText)
        {
            bottomLayout.setVisibility(View.GONE);
            inputIcon2.setVisibility(View.GONE);
            faceIcon.setVisibility(View.VISIBLE);
            inputMode = true;
            // bottomLayout is gone by now, so show() opens the keyboard.
            show();
        }
        return false;
    }

    /**
     * The argument must not be null; this registers the bar as its touch listener and text
     * watcher.
     */
    public void setEditText(EditTextWithFace editText)
    {
        this.editText = editText;
        this.editText.setOnTouchListener(this);
        this.editText.addTextChangedListener(this);
    }

    public void setListener(InputListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only shows or hides the side controls and sets the input box's left margin; any other value
     * only changes mode. MODE_HIDDEN also hides the edit text and the box background.
     */
    public void setModel(int mode)
    {
        this.mode = mode;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) inputBox.getLayoutParams();
        switch (mode)
        {
            case MODE_HIDDEN:
                voiceIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                sendBtn.setVisibility(View.GONE);
                lp.leftMargin = AppUtils.dp2px(13.0F);
                editText.setVisibility(GONE);
                inputBox.setBackgroundDrawable(null);
                inputBox.setPadding(0, 0, AppUtils.dp2px(10.0F), 0);
                break;
            case MODE_SEND:
                voiceIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
                lp.leftMargin = AppUtils.dp2px(13.0F);
                break;
            case MODE_VOICE:
                voiceIcon.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
                lp.leftMargin = 0;
                break;
        }
    }

    public boolean checkRecordPermission()
    {
        // Passes both the app-op name and the runtime permission name to DeviceInfo.
        return DeviceInfo.hasPermissionGranted
                (context, "android:record_audio", "android.permission.RECORD_AUDIO");
    }

    /**
     * Hides the whole bar and returns true when hideSoftInputFromWindow reports that it acted or
     * the bar was visible. A false result means nothing was open.
     */
    public boolean hideInput()
    {
        boolean keyboardIsShown =
                inputMethodManager.hideSoftInputFromWindow
                        (editText.getWindowToken(), 0);
        boolean panelIsShown = getVisibility() == VISIBLE;
        if (keyboardIsShown || panelIsShown)
        {
            setVisibility(GONE);
            hideKeyboard();
            return true;
        }
        return false;
    }

    public void hideKeyboard()
    {
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow
                (editText.getWindowToken(), 0);
    }

    public void init()
    {
        findViews();
        initState();
        bindListeners();
    }

    /**
     * Splits the faces into pages of 20 and adds a backspace cell to each page, giving at most 21
     * cells, three rows of seven. Example: 45 faces give pages of 20, 20 and 5 faces, shown as 21,
     * 21 and 6 cells, with three dots.
     */
    public void initFacePages()
    {
        List<View> pages = new ArrayList<View>();
        faces = ProfileDictionary.getFaces(context);
        List listGroup = new ArrayList();
        List buffer = null;
        // 20 faces per page, each page ends with a backspace key
        for (int i = 0; i < faces.size(); i++)
        {
            if (i % 20 == 0)
            {
                buffer = new ArrayList();
                listGroup.add(buffer);
            }
            buffer.add((Map) faces.get(i));
        }

        int len = listGroup.size();
        for (int i = 0; i < len; i++)
        {
            // FaceAdapter looks up a drawable named after this code, and onFaceSelected treats it
            // as delete.
            Map input = new HashMap();
            input.put("name", "backspace");
            input.put("code", "backspace");
            input.put("descr", "");
            ((List) listGroup.get(i)).add(input);
            RelativeLayout layout = new RelativeLayout(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams
                            (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            GridView gridView = new GridView(context);
            FaceAdapter faceAdapter = new FaceAdapter(context, (List) listGroup.get(i), this);
            gridView.setAdapter(faceAdapter);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            int horizontalSpacing = AppUtils.dp2px(13.0F);
            int verticalSpacing = AppUtils.dp2px(20.0F);
            gridView.setHorizontalSpacing(horizontalSpacing);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(horizontalSpacing, horizontalSpacing, horizontalSpacing, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            RelativeLayout.LayoutParams gridParams =
                    new RelativeLayout.LayoutParams
                            (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(gridParams);
            gridView.setGravity(Gravity.CENTER);
            layout.addView(gridView);
            pages.add(layout);
        }
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(null, pages);
        facePager.setAdapter(vpAdapter);
        // One dot per page, added after the pages exist.
        addPageDots(listGroup.size());
    }

    public void findViews()
    {
        // Inflates into this layout, so the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.input, this);
        msgLayout = (LinearLayout) findViewById(R.id.msgLayout);
        voiceIcon = (ImageView) findViewById(R.id.voiceIcon);
        faceIcon = (ImageView) findViewById(R.id.faceIcon);
        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        inputIcon = (ImageView) findViewById(R.id.inputIcon);
        inputIcon2 = (ImageView) findViewById(R.id.inputIcon2);
        inputBox = (LinearLayout) findViewById(R.id.inputBox);
        editText = (EditTextWithFace) findViewById(R.id.msgEdit);
        voiceBtn = (AudioRecordButton) findViewById(R.id.voiceBtn);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        bottomLayout = (RelativeLayout) findViewById(R.id.btm);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        photoBtn = (LinearLayout) findViewById(R.id.photo);
        cameraBtn = (LinearLayout) findViewById(R.id.camera);
        locationBtn = (LinearLayout) findViewById(R.id.location);
        faceLayout = (RelativeLayout) findViewById(R.id.face);
        pointLayout = (LinearLayout) findViewById(R.id.point);
        facePager = (me.sydezo.android.xbase.widget.ViewPager) findViewById(R.id.facePage);
    }

    public boolean isShowing()
    {
        return getVisibility() == VISIBLE;
    }

    public interface InputListener
    {
        void onSend(String text);

        void onAudioRecorded(float seconds, String filePath);

        void onCameraClick();

        void onLocationClick();

        void onPhotoClick();

        void onKeyboardShown();

        void onPanelClosed();

        void onVoiceModeSelected();

        void onFaceModeSelected();
    }

    /**
     * Adds one padded dot per page with a selector drawable, then disables the currentPage dot to
     * mark it.
     */
    public void addPageDots(int size)
    {
        for (int i = 0; i < size; i++)
        {
            ImageView pt = new ImageView(context);
            int padding = AppUtils.dp2px(7.0F);
            pt.setPadding(padding, padding, padding, padding);
            pt.setImageResource(R.drawable.point_selector);
            pointLayout.addView(pt);
        }
        pointLayout.getChildAt(currentPage).setEnabled(false);
    }
}
