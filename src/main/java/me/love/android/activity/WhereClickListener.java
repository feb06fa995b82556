/*
 * Opens the marriage-status filter dialog for SearchWhere, building it once and reusing it
 * afterwards. The wheel lists the unlimited option followed by a copy of
 * ProfileDictionary.marriages, and it starts at the stored marriage value when one exists.
 */
package me.love.android.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util2.MapListUtils;
import app.util2.TextFilter;
import me.love.android.util.ProfileDictionary;
import me.sydezo.android.xbase.widget.ConfirmBottomBoxDialog;
import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

class WhereClickListener implements View.OnClickListener {
    final SearchWhere activity;

    WhereClickListener(SearchWhere activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Once built, the dialog is stored on the activity and only reshown, so the wheel keeps
        // its last position and the preselection below runs only on the first click.
        if (this.activity.marriageDialog != null) {
            this.activity.marriageDialog.show();
            return;
        }
        // Copying before inserting leaves the shared ProfileDictionary.marriages list unchanged,
        // and the unlimited option lands at index 0.
        List list = new ArrayList<>(ProfileDictionary.marriages);
        list.add(0, ProfileDictionary.unlimitedOption);
        LinearLayout selectBox = new LinearLayout(this.activity.context);
        selectBox.setOrientation(LinearLayout.HORIZONTAL);
        WheelView wheelView = new WheelView(this.activity.context);
        wheelView.setVisibleItems(9);
        wheelView.setCyclic(false);
        WheelAdapter adapter = new WheelAdapter<>(list);
        adapter.setTextKey("name");
        wheelView.setAdapter(adapter);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(this.activity.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.LEFT;
        selectBox.addView(wheelView, wheelParams);
        // With no stored marriage value the wheel stays at index 0, the unlimited option;
        // otherwise the matching "value" entry is looked up in the list.
        if (!TextFilter.isBlank(this.activity.searchParams.get("marriage"))) {
            wheelView.setCurrentItem(MapListUtils.indexOfValue(list, "value", this.activity.searchParams.get("marriage").toString()));
        }

        this.activity.marriageDialog = new ConfirmBottomBoxDialog(this.activity.context);
        // The listener gets the same adapter and wheel, so confirming reads the item currently
        // shown.
        this.activity.marriageDialog.setOnConfirmListener(new MarriageSelectListener(this, adapter, wheelView));
        this.activity.marriageDialog.setContentBox(selectBox);
        this.activity.marriageDialog.show();
    }
}
