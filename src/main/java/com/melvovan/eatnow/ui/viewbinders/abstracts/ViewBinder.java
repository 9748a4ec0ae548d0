package com.melvovan.eatnow.ui.viewbinders.abstracts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melvovan.eatnow.helpers.TransformationHelper;
import com.melvovan.eatnow.ui.transformation.TransformationType;
import com.squareup.picasso.Picasso;

/**
 * View binder base class. View binders used for creating and binding views.
 * Class supports to utility method for simplifying set/create view pair:
 * {@code createView}: used to create view for view binder.
 * {@code bindView}: used to bind view and given data entity.
 */
public abstract class ViewBinder<T> {

    int mLayoutResId;


    public ViewBinder(int layoutResId) {
        mLayoutResId = layoutResId;


    }

    /**
     * Called with a view made by createView, so subclasses can cast getTag() to their own holder.
     */
    public abstract void bindView(T entity, int position, int grpPosition, View view, Activity _activity);

    public abstract BaseViewHolder createViewHolder(View view);

    /**
     * Method used to create view with layout id.
     *
     * @return - the view created.
     */
    public View createView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_ attributes on the row's root element are not applied at
        // inflation time.
        View view = inflater.inflate(mLayoutResId, null);


        // Storing the holder as the tag lets bindView reuse the looked-up views instead of
        // searching on every bind.
        view.setTag(createViewHolder(view));
        return view;
    }

    public void getImage(ImageView iv, String path, Context act) {

        // A null or empty path or a missing view skips loading, and the view keeps its previous
        // image.
        if (!TextUtils.isEmpty(path) && iv != null) {
            Picasso.with(act)
                    .load(path)
                    .transform(TransformationHelper.getTransformation(TransformationType.CropSquare, act, 0))
                    .fit()
                    .into(iv);


        }
    }

    /**
     * Empty base type; each binder's holder adds its own view fields.
     */
    protected static class BaseViewHolder {
    }

}
