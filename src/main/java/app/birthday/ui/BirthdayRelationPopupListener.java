/*
 * Click handler that opens a popup list of relation summaries under the birthday screen's title.
 * It reads the summaries from the view model's LiveData, wraps them in a ChoicePopup with a
 * RelationSelectListener, and turns the title arrow icon to its up state. It then builds the popup
 * window inline: a RelationAdapter in a vertical RecyclerView, an item-click listener, a
 * transparent background, outside-touch handling and a PopupDismissListener. The window is placed
 * at a fixed offset from the title's position on screen. Without a context or any items, no window
 * is created and nothing is shown.
 */
package app.birthday.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.adapter.BaseListAdapter;
import app.birthday.list.RelationAdapter;
import app.birthday.relation.RelationViewModel;
import app.dialog.ChoicePopup;
import app.dialog.PopupDismissListener;
import app.dialog.PopupItemClickListener;
import app.ui.binding.BirthdayTabPagerBinding;
import app.ui.binding.RecyclerLayoutBinding;
import app.util.ScreenUtilsKt;

import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import zalnevan.calendar.R;

public final class BirthdayRelationPopupListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayRelationPopupListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        List summaries;
        LiveData relationSummaries;
        BirthdayActivity birthdayActivity = this.activity;
        Intrinsics.checkNotNullParameter(birthdayActivity, "this$0");
        RelationViewModel viewModel = birthdayActivity.getViewModel();
        // A missing view model or LiveData gives a null list instead of throwing, and the
        // ChoicePopup is still built with it.
        if (viewModel == null || (relationSummaries = viewModel.getRelationSummaries()) == null) {
            summaries = null;
        } else {
            summaries = (List) relationSummaries.getValue();
        }
        ChoicePopup choicePopup = new ChoicePopup(birthdayActivity, summaries);
        choicePopup.listener = new RelationSelectListener(birthdayActivity);
        ((BirthdayTabPagerBinding) birthdayActivity.getBinding()).secondImage.setImageResource(R.mipmap.nav_ic_triangle_up_white);
        View textView = ((BirthdayTabPagerBinding) birthdayActivity.getBinding()).titleText;
        if (textView != null) {
            Triple<PopupWindow, Integer, Integer> createPopup;
            Context context = choicePopup.context;
            List<RelationAdapter.RelationItem> items = choicePopup.items;
            // The window is built only when there is a context and at least one item; otherwise
            // the Triple holds a null window, and showing is skipped below.
            if (context != null && items != null && !items.isEmpty()) {
                choicePopup.adapter = new RelationAdapter(context, items);
                View contentView = LayoutInflater.from(context).inflate(R.layout.layout_relation_pop, null, false);
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.relation_pop_rv);
                if (recyclerView == null) {
                    // The inflated layout must contain relation_pop_rv; without it this throws,
                    // and the message includes the resource name of that id.
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(contentView.getResources().getResourceName(R.id.relation_pop_rv)));
                }
                // The layout's root is cast to LinearLayout, so the top-level view of
                // layout_relation_pop must be one.
                RecyclerLayoutBinding inflated = new RecyclerLayoutBinding((LinearLayout) contentView, recyclerView);
                Intrinsics.checkNotNullExpressionValue(inflated, "inflate(LayoutInflater.from(context))");
                choicePopup.binding = inflated;
                // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in
                // normal rather than reversed order.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
                RecyclerLayoutBinding adapterBinding = choicePopup.binding;
                // The binding was assigned a new non-null object just above, so this and the later
                // lateinit-style checks do not fire on this path.
                if (adapterBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                adapterBinding.recyclerView.setAdapter(choicePopup.adapter);
                BaseListAdapter adapter = choicePopup.adapter;
                if (adapter != null) {
                    // Item clicks go to a PopupItemClickListener that receives the same item list
                    // and the popup.
                    adapter.setItemClickListener(new PopupItemClickListener(items, choicePopup));
                }
                RecyclerLayoutBinding rootBinding = choicePopup.binding;
                if (rootBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                LinearLayout root = rootBinding.root;
                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                int width = ScreenUtilsKt.measureViewWidth(root);
                RecyclerLayoutBinding measureBinding = choicePopup.binding;
                if (measureBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View rootView = measureBinding.root;
                Intrinsics.checkNotNullExpressionValue(rootView, "binding.root");
                Intrinsics.checkNotNullParameter(rootView, "view");
                // Measure with an AT_MOST spec to get the content height
                rootView.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE),
                        View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
                int height = rootView.getMeasuredHeight();
                // The window size comes from the fixed values 220 and 294 passed through
                // ScreenUtilsKt.dpToPx and truncated to int; the content width and height measured
                // above do not change it.
                int popupWidth = (int) ScreenUtilsKt.dpToPx(220.0f);
                int popupHeight = (int) ScreenUtilsKt.dpToPx(294.0f);
                PopupWindow window = new PopupWindow(popupWidth, popupHeight);
                RecyclerLayoutBinding contentBinding = choicePopup.binding;
                if (contentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                window.setContentView(contentBinding.root);
                // A ColorDrawable with color 0 is fully transparent, so only the list layout's own
                // drawing shows; outside touches are allowed so a touch outside the window can
                // dismiss it.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setOutsideTouchable(true);
                // Dismissal is reported through a PopupDismissListener that holds this
                // ChoicePopup.
                window.setOnDismissListener(new PopupDismissListener(choicePopup));
                createPopup = new Triple<>(window, width, height);
            } else {
                // Empty case: a null window with zero sizes, so popupWindow becomes null and the
                // show call below is skipped.
                createPopup = new Triple<>(null, 0, 0);
            }
            PopupWindow popup = createPopup.getFirst();
            createPopup.getSecond().intValue();
            createPopup.getThird().intValue();
            choicePopup.popupWindow = popup;
            int[] iArr = new int[2];
            textView.getLocationOnScreen(iArr);
            // x is the title's left screen edge minus dpToPx(88); y is the title's bottom edge
            // minus dpToPx(13). For example, a title at (400, 100) with height 120, with
            // conversions giving 264 and 39, yields x = 400 - 264 = 136 and y = 100 + 120 - 39 =
            // 181.
            int dpToPx = iArr[0] - ((int) ScreenUtilsKt.dpToPx(88.0f));
            int i2 = (textView.getHeight() + iArr[1]) - ((int) ScreenUtilsKt.dpToPx(13.0f));
            PopupWindow popupWindow = choicePopup.popupWindow;
            if (popupWindow != null) {
                // Gravity 0 (no gravity) makes showAtLocation treat x and y as offsets from the
                // top-left corner of the window.
                popupWindow.showAtLocation(textView, 0, dpToPx, i2);
            }
        }
    }
}
