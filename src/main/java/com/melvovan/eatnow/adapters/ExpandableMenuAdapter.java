package com.melvovan.eatnow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.melvovan.eatnow.R;
import com.melvovan.eatnow.entities.FoodMenuItem;
import com.melvovan.eatnow.entities.OrderItem;
import com.melvovan.eatnow.ui.views.AnyTextView;

import org.apache.commons.lang3.text.WordUtils;

import java.util.ArrayList;

/**
 * Restaurant menu: categories as groups, their items as children. Each item row has minus and
 * plus buttons; the quantity is kept on the item and every change is reported through
 * {@link onButtonClicked}.
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy: the caller refills it and then notifies this adapter.
     */
    private ArrayList<FoodMenuItem> menu;
    private onButtonClicked buttonClicked;

    public ExpandableMenuAdapter(Context context, ArrayList<FoodMenuItem> menu) {
        this.context = context;
        this.menu = menu;
    }

    public void setButtonClicked(onButtonClicked buttonClicked) {
        this.buttonClicked = buttonClicked;
    }

    public void clearList() {
        menu.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return menu.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return menu.get(groupPosition).getCatItem().size();
    }

    @Override
    public FoodMenuItem getGroup(int groupPosition) {
        return menu.get(groupPosition);
    }

    @Override
    public OrderItem getChild(int groupPosition, int childPosition) {
        return menu.get(groupPosition).getCatItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_menu_group, parent, false);
        }
        ((AnyTextView) convertView.findViewById(R.id.txtCategory)).setText(WordUtils.capitalize(getGroup(groupPosition).getCat_name()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_menu_item, parent, false);
        }
        final OrderItem item = getChild(groupPosition, childPosition);
        final AnyTextView txtQuantity = (AnyTextView) convertView.findViewById(R.id.txtQuantity);

        ((AnyTextView) convertView.findViewById(R.id.txtName)).setText(WordUtils.capitalize(item.getItem_name()));
        // Items on sale are charged at the discounted price, so that is the price shown.
        if (item.item_sale > 0) {
            ((AnyTextView) convertView.findViewById(R.id.txtPrice)).setText("$" + item.getItem_discount());
        } else {
            ((AnyTextView) convertView.findViewById(R.id.txtPrice)).setText("$" + item.getItem_price());
        }
        txtQuantity.setText(String.valueOf(item.getItem_quantity()));

        convertView.findViewById(R.id.btnMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity does not go below 0.
                if (item.getItem_quantity() > 0) {
                    int value = item.getItem_quantity() - 1;
                    item.setItem_quantity(value);
                    txtQuantity.setText(String.valueOf(value));
                    buttonClicked.onClicked(value, groupPosition, childPosition);
                }
            }
        });
        convertView.findViewById(R.id.btnPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = item.getItem_quantity() + 1;
                item.setItem_quantity(value);
                txtQuantity.setText(String.valueOf(value));
                buttonClicked.onClicked(value, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * value is the item's new quantity (0 = taken out of the order); grpPos and childPos locate
     * the item in the menu list.
     */
    public interface onButtonClicked {
        void onClicked(int value, int grpPos, int childPos);
    }
}
