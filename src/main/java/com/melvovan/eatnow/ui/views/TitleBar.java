package com.melvovan.eatnow.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Title bar/header class used to create header app in our application.
 */
public class TitleBar extends RelativeLayout {

    private RelativeLayout contTitleBar;

    private ImageView imgTitle, btnRight, btnLeft;
    private AnyTextView txtTitle;
    private AnyTextView txt_rightOption;

    private CheckBox checkBoxRight;
    private ImageButton btnAdd;
    private OnClickListener backListener;
    boolean isLeftButtonMenu = true;
    /**
     * The context.
     */
    private Context context;

    /**
     * Instantiates a new title bar.
     *
     * @param context the context
     */
    public TitleBar(Context context) {
        super(context);
        // Only this constructor stores the context. With the other two the field stays null, and
        // loadImage and getImage read it.
        this.context = context;
        initLayout(context);
    }

    /**
     * Instantiates a new title bar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Inflation comes first so the child views exist before initAttrs runs.
        initLayout(context);

        if (attrs != null) {
            initAttrs(context, attrs);
        }

    }

    /**
     * Instantiates a new title bar.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public TitleBar(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);

        initLayout(context);


        if (attrs != null) {
            initAttrs(context, attrs);
        }

    }

    /**
     * Inits the attrs.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {

    }

    /**
     * Inits the layout.
     *
     * @param context the context
     */
    private void initLayout(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches header_main's views as children of the bar, which is
        // what lets bindViews find them.
        inflater.inflate(R.layout.header_main, this);
        bindViews();
    }

    /**
     * Bind views.
     */
    private void bindViews() {

        // Every id here must exist in header_main. A missing id leaves its field null, and the
        // setters below then throw NullPointerException. A different widget type fails the cast.
        contTitleBar = (RelativeLayout) findViewById(R.id.header_layout);
        imgTitle = (ImageView) findViewById(R.id.img_mainHead);
        txtTitle = (AnyTextView) findViewById(R.id.txt_Heading);

        txt_rightOption = (AnyTextView) findViewById(R.id.txt_rightOption);
        btnRight = (ImageView) findViewById(R.id.header_btn_right);

        btnAdd = (ImageButton) findViewById(R.id.header_btn_add);
        btnLeft = (ImageView) findViewById(R.id.header_btn_left);
        checkBoxRight = (CheckBox) findViewById(R.id.header_check_box_right);

    }

    public void showHeader() {
        // Toggles only the inner container. showTitleBar and hideTitleBar change the whole bar.
        contTitleBar.setVisibility(VISIBLE);
    }

    /**
     * Sets the header color.
     *
     * @param headerColor the new header color
     */
    public void setHeaderColor(int headerColor) {

        contTitleBar.setBackgroundColor(headerColor);
    }

    /**
     * Sets the right text option.
     *
     * @param txtTobeSet the new right text option
     */
    public void setRightTextOption(String txtTobeSet) {
        // The right slot shows one control at a time. Text replaces the right and add buttons,
        // which are set to GONE so they take no space.
        txt_rightOption.setText(txtTobeSet);
        txt_rightOption.setVisibility(VISIBLE);
        this.btnRight.setVisibility(GONE);
        this.btnAdd.setVisibility(GONE);

    }

    /**
     * Sets the right image.
     *
     * @param image the new right image
     */
    public void setRightImage(int image) {

        // The image is drawn as the text view's background with empty text, so it sits in the same
        // slot as the text option.
        txt_rightOption.setVisibility(VISIBLE);

        txt_rightOption.setBackgroundResource(image);
        txt_rightOption.setText("");
        this.btnRight.setVisibility(GONE);
        this.btnAdd.setVisibility(GONE);
    }

    /**
     * Sets the right text color.
     *
     * @param color the new right text color
     */
    public void setRightTextColor(int color) {
        txt_rightOption.setTextColor(color);
    }

    /**
     * Hide right text option.
     */
    public void hideRightTextOption() {
        txt_rightOption.setVisibility(GONE);
        // These use INVISIBLE, which keeps their space, unlike the GONE used when showing the text
        // option.
        this.btnRight.setVisibility(INVISIBLE);
        this.btnAdd.setVisibility(INVISIBLE);

    }

    /**
     * Sets the right checkbox option.
     *
     * @param resourceId the new right checkbox option
     */
    public void setRightCheckboxOption(int resourceId) {
        // The right text option is left as it is here.
        this.checkBoxRight.setButtonDrawable(resourceId);
        this.checkBoxRight.setVisibility(VISIBLE);
        this.btnRight.setVisibility(GONE);
        this.btnAdd.setVisibility(GONE);
    }

    /**
     * Sets the on right text click listener.
     *
     * @param listener the new on right text click listener
     */
    public void setOnRightTextClickListener(OnClickListener listener) {
        txt_rightOption.setOnClickListener(listener);
    }

    /**
     * Sets the on left click listener.
     *
     * @param listener the new on left click listener
     */
    public void setOnLeftClickListener(OnClickListener listener) {

        btnLeft.setOnClickListener(listener);

    }

    /**
     * Sets the left button icon.
     *
     * @param resourceId the new left button icon
     */
    public void setLeftButtonIcon(int resourceId) {

        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(resourceId);

    }

    /**
     * Sets the on right click listener.
     *
     * @param listener the new on right click listener
     */
    public void setOnRightClickListener(OnClickListener listener) {
        this.btnRight.setOnClickListener(listener);
    }

    /**
     * Sets whether the right button is clickable.
     *
     * @param status the status
     */
    public void setRightButtonClickable(boolean status) {

        this.btnRight.setClickable(status);
    }

    /**
     * Sets the on add button listener.
     *
     * @param listener the new on add button listener
     */
    public void setOnAddButtonListener(OnClickListener listener) {
        btnAdd.setOnClickListener(listener);
    }


    /**
     * Set listener to get activated when left button is clicked.
     *
     * @param listener
     */
    public void setMenuListener(OnClickListener listener) {
        // This sets the left button's click listener, replacing any set through
        // setOnLeftClickListener.
        setOnLeftClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        backListener = listener;
    }

    public void setLeftButtonToBack() {
        isLeftButtonMenu = false;
    }

    public View getLeftButton() {
        return btnLeft;
    }

    public ImageView getRightButton() {
        return btnRight;
    }

    public ImageButton getAddButton() {
        return btnAdd;
    }

    public void showTitleBar() {
        setVisibility(VISIBLE);

    }

    public void hideTitleBar() {
        setVisibility(GONE);
    }

    public void hideAllButtons() {
        // The right text option and the checkbox are not affected.
        btnAdd.setVisibility(GONE);
        btnLeft.setVisibility(GONE);
        btnRight.setVisibility(GONE);
    }

    public void hideLeftButton() {
        btnLeft.setVisibility(INVISIBLE);
    }

    public void hideAddButton() {
        // Also hides the right text option.
        txt_rightOption.setVisibility(GONE);
        btnAdd.setVisibility(INVISIBLE);
    }

    public void hideRightButton() {
        txt_rightOption.setVisibility(GONE);
        btnRight.setVisibility(INVISIBLE);
    }

    public void showRightButton(int drawable) {
        btnRight.setVisibility(VISIBLE);
        btnRight.setImageResource(drawable);
    }

    public void showLeftButton(int image) {
        btnLeft.setVisibility(VISIBLE);
        btnLeft.setImageResource(image);

    }

    public void showAddButton() {
        btnAdd.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        txt_rightOption.setVisibility(GONE);
        btnRight.setVisibility(VISIBLE);
    }

    public void setRightButtonIcon(int drawable) {
        // A transparent background leaves only the icon visible.
        btnRight.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        btnRight.setImageResource(drawable);
    }

    public void refreshListener() {

    }

    public void setHeaderBackground(int drawable) {
        contTitleBar.setBackgroundResource(drawable);

    }

    /**
     * Density.
     *
     * @return the float
     */
    private float Density() {
        // density equals densityDpi / 160, e.g. 1.5 at 240 dpi.
        return this.getResources().getDisplayMetrics().density;
    }

    /**
     * Convert dp to pixel.
     *
     * @param dp the dp
     * @return the float
     */
    public float convertDpToPixel(float dp) {
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: 10 dp at 480 dpi is 10 × (480 / 160) = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Convert pixels to dp.
     *
     * @param px the px
     * @return the float
     */
    public float convertPixelsToDp(float px) {
        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Sets the heading text. isText=True means text and false means image icon
     *
     * @param heading the new heading icon
     */
    public void setHeadingIcon(boolean isText, String heading) {

        // The text branch upper-cases with the default locale and throws on a null heading. The
        // icon branch shows the image without changing its source.
        if (isText) {
            imgTitle.setVisibility(INVISIBLE);
            txtTitle.setVisibility(VISIBLE);
            txtTitle.setText(heading.toUpperCase());
        } else {
            imgTitle.setVisibility(VISIBLE);
            txtTitle.setVisibility(GONE);
        }


    }


    /**
     * Hides the center text view or icon which is currently set.
     */
    public void hideCenterTextAndIcon() {
        imgTitle.setVisibility(GONE);
        txtTitle.setVisibility(INVISIBLE);
    }

    /**
     * Sets the heading text.
     *
     * @param heading the new heading text
     */
    public void setHeadingText(String heading) {
        // Unlike setHeadingIcon(true, ...), the text is not upper-cased, and the icon is set to
        // GONE rather than INVISIBLE.
        imgTitle.setVisibility(GONE);
        txtTitle.setVisibility(VISIBLE);
        txtTitle.setText(heading);
    }

    /**
     * Sets the heading text color.
     *
     * @param color the new heading text color
     */
    public void setHeadingTextColor(int color) {
        txtTitle.setTextColor(color);
    }

    /**
     * Sets the heading icon.
     *
     * @param resourceId the new heading icon
     */
    public void setHeadingIcon(int resourceId) {
        imgTitle.setVisibility(VISIBLE);
        imgTitle.setImageResource(resourceId);
        txtTitle.setVisibility(INVISIBLE);
    }


    private void loadImage(ImageView iv, String path) {

        // path is a local file path wrapped in a file Uri. centerInside scales the image to fit
        // inside the view, keeping its aspect ratio.
        Picasso.with(context).load(Uri.fromFile(new File(path))).fit().centerInside().into(iv);
    }

    private void getImage(ImageView iv, String path, Activity activity) {


        // Unlike loadImage, path goes to Picasso as a string, and the result is cropped to a
        // circle.
        Picasso.with(activity)
                .load(path)
                .transform(TransformationHelper.getTransformation(TransformationType.CropCircle, context, 0))
                .fit()
                .into(iv);


    }

}
