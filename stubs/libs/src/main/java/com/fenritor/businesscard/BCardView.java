/*
 * Stand-in for the business-card library com.fenritor.businesscard: not served by the Maven
 * repository (only its CommonUtils is in the app's tree). Written from the app's calls (BCard,
 * the detail screens, AuthUserAdapter), with only the members the app uses.
 * Shows a SimpleBCard: the background image filling the card, or the logo (loaded with Glide) and
 * the text elements (company, name, position, WhatsApp with its country code, e-mail, web site)
 * as TextViews placed and sized by their percentages, in their font and colour, with their icon.
 * The card keeps a business card's 3.5 x 2 proportions unless its height is fixed.
 */
package com.fenritor.businesscard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;

public class BCardView extends ViewGroup {

    private static final float HEIGHT_TO_WIDTH = 2f / 3.5f;

    public BCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(SimpleBCard card) {
        removeAllViews();
        if (!TextUtils.isEmpty(card.backgroundImage)) {
            ImageView background = new ImageView(getContext());
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(background);
            Glide.with(this).load(card.backgroundImage).into(background);
        }
        if (card.logo != null) {
            ImageView logo = new ImageView(getContext());
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logo.setTag(card.logo);
            addView(logo);
            if (!TextUtils.isEmpty(card.logo.thumbnail)) Glide.with(this).load(card.logo.thumbnail).into(logo);
        }
        addText(card.companyName, null);
        addText(card.name, null);
        addText(card.workPosition, null);
        addText(card.whatsApp, card.countryCode);
        addText(card.email, null);
        addText(card.webSite, null);
    }

    private void addText(BCardElem elem, String prefix) {
        if (elem == null) return;
        TextView text = new TextView(getContext());
        text.setTag(elem);
        text.setText(TextUtils.isEmpty(prefix) ? elem.text : prefix + " " + elem.text);
        text.setMaxLines(1);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(CommonUtils.getColorFromString(elem.color));
        text.setTypeface(CommonUtils.getFontFamilyFromInt(getContext(), elem.font, false, false));
        TextViewCompat.setAutoSizeTextTypeWithDefaults(text, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        int icon = CommonUtils.getElementIcon(elem.iconType);
        if (icon != -1) {
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            TextViewCompat.setCompoundDrawableTintList(text,
                    ColorStateList.valueOf(CommonUtils.getColorFromString(elem.iconColor)));
        }
        addView(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(width * HEIGHT_TO_WIDTH), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            BCardElem elem = (BCardElem) child.getTag();
            int childWidth = width;
            int childHeight = height;
            if (elem != null) {
                childWidth = elem.width > 0 ? percent(elem.width, width) : width - percent(elem.xPosition, width);
                childHeight = elem.height > 0 ? percent(elem.height, height) : height - percent(elem.yPosition, height);
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            BCardElem elem = (BCardElem) child.getTag();
            int left = elem == null ? 0 : percent(elem.xPosition, r - l);
            int top = elem == null ? 0 : percent(elem.yPosition, b - t);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private static int percent(float percent, int size) {
        return Math.round(percent * size / 100f);
    }
}
