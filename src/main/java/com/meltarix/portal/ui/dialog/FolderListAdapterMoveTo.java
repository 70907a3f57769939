package com.meltarix.portal.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.ui.folder.FolderItemViewHolder;

import de.web.mobile.android.mail.R;

/**
 * Shows folders as rows in a move-to list, backed by a database Cursor. newView inflates a plain
 * row. bindView sets up the row's view holder, then reads the cursor's name, depth and type
 * columns. Depth sets the sub-folder indent and type picks the icon. The unread counter is hidden
 * and the background cleared, so every row looks the same whatever state it had before.
 */
public class FolderListAdapterMoveTo extends CursorAdapter {
    private final LayoutInflater inflater;
    protected final int currentBrand;

    /**
     * @param context the context should be an activity. The return of getSystemService(..) because of that would be a
     * LayoutInflater not only a general Object.
     */
    public FolderListAdapterMoveTo(Activity context) {
        // The adapter starts with no cursor and flags 0, so it shows no rows until a cursor is
        // supplied through the CursorAdapter API.
        super(context, null, 0);

        currentBrand = BrandHelper.detectBrand(context.getPackageName());

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.row_folder_list_move_to, null);
        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        FolderItemViewHolder holder;
        // The holder is kept in the view tag, so findViewById runs only on the first bind of each
        // inflated row; later binds of a reused row reuse it.
        if (view.getTag() != null) {
            holder = (FolderItemViewHolder) view.getTag();
        } else {
            holder = new FolderItemViewHolder((TextView) view.findViewById(R.id.txtFolderName),
                    (ImageView) view.findViewById(R.id.imgFolder),
                    (TextView) view.findViewById(R.id.txtFolderUnreadCount),
                    (LinearLayout) view.findViewById(R.id.layFolder));
            view.setTag(holder);
        }

        // Folder name
        String name = cursor.getString(cursor.getColumnIndex("name"));

        // The cursor must contain the name, depth and type columns, because each lookup uses the
        // index getColumnIndex returns. Depth sets the left margin, so nested folders are shifted
        // further right.
        int depth = cursor.getInt(cursor.getColumnIndex("depth"));

        FolderHelper.setSubFolderMargin(context, holder.getLayFolder(), depth);
        holder.getName().setText(name);

        // Folder Icon
        int iconRes = FolderHelper.getFolderIconRes(cursor.getInt(cursor.getColumnIndex("type")));

        holder.getIcon().setImageResource(iconRes);

        // INVISIBLE instead of GONE keeps the counter's space, so names and icons line up the same
        // way as in layouts that show counts.
        holder.getUnreadCount().setVisibility(View.INVISIBLE);


        // Rows are reused, so the background is reset on every bind instead of keeping whatever
        // colour the row had before.
        view.setBackgroundColor(
                context.getResources().getColor(android.R.color.transparent));
    }

}
