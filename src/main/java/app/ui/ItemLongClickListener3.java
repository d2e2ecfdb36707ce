/*
 * Long-click handler that sets GeometryUtils.statusFlag and then has the menu state fill its log
 * list. Returning true consumes the event, so no ordinary click follows.
 */
package app.ui;

import android.view.View;

import app.geometry.GeometryUtils;

public final class ItemLongClickListener3 implements View.OnLongClickListener
    {
        public ItemLongClickListener3(ModelScreen.MenuState menu)
        {
            owner = menu;
        }

        public final ModelScreen.MenuState owner;



        @Override
        public boolean onLongClick (View v)
        {
            ModelScreen.MenuState menu = owner;

            GeometryUtils.statusFlag = true;
            menu.fillLogList();

            return true;
        }
    }
