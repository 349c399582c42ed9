/*
 * Fills a drag-and-drop grid whose items are image file paths, one thumbnail cell per path with
 * edit and delete buttons. Edit opens the image editor for a result, writing back to the same
 * path. Delete asks for confirmation, then removes the file and the same index from
 * Utils.createImageList, the adapter's items and Utils.myUri, so those three lists are kept
 * index-aligned, and then restarts the selection screen. Thumbnails skip Picasso's caches, so an
 * image edited in place is reloaded on the next bind.
 */
package black.newyear.moviemaker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import black.newyear.moviemaker.R;
import black.newyear.moviemaker.SelectionListActivity;
import black.newyear.moviemaker.utils.PreferenceManager;
import black.newyear.moviemaker.utils.Utils;

import com.escrow.editorpack.ImageEditorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {
	
	DisplayImageOptions option;
	/**
	 * Applied to each thumbnail at bind time; a change through setScaleType shows only after the
	 * cells are rebound, e.g. through refreshlist.
	 */
	ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
	int imgWidth = dp2px((int)mContext.getResources().getDimension(R.dimen.row_select_imgsize));
	Context ctx;
    public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) 
  	{
        super(context, items, columnCount);
        ctx = context;
       
    }
    public void setScaleType(ImageView.ScaleType st) {
		this.scaleType = st;
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        final CheeseViewHolder holder ;
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.row_lvselect_list, null);
            holder = new CheeseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheeseViewHolder) convertView.getTag();
        }
        
        holder.build(getItem(position).toString(),position);
        
        return convertView;
    }

    /**
     * Rebinds every visible cell, which reloads thumbnails, for example after an image was edited.
     */
    public void refreshlist()
    {
    	notifyDataSetChanged();
    }
    /**
     * Converts using the display density, e.g. 48 dp at density 2.0 gives 96 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        		mContext.getResources().getDisplayMetrics());
    }

    private class CheeseViewHolder 
    {
        ImageView ivThumb;
        Button btnEdit,btnDelete;

        private CheeseViewHolder(View view) 
        {
            ivThumb = (ImageView) view.findViewById(R.id.ivThumbImg);
            btnEdit = (Button) view.findViewById(R.id.btnEdit);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
        }
        void build(final String path, final int position) 
        {
        	// Item paths are plain file paths, so the file scheme is prefixed for Picasso to load
        	// them locally.
        	Uri uri = Uri.parse("file://" + path);
        	ivThumb.setScaleType(scaleType);
        	try 
        	{
        		// Both caches are skipped because the editor overwrites the file at the same path,
        		// and a cached bitmap would keep showing the old image.
        		Picasso.with(ctx).load(uri.toString()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(ivThumb);
        	}
        	catch(Exception e) 
        	{
        		e.printStackTrace();
        	} 
	       
        	btnEdit.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View view)
	            {
	            	int color = PreferenceManager.getBackColor();
	            	Intent intent = new Intent(mContext, ImageEditorActivity.class);
	    			intent.putExtra("urltype", "gallerypath");
	    			intent.putExtra("mpath",""+path);
	    			// Output equals input, so the edited image replaces the original file and
	    			// keeps its place in the lists.
	    			intent.putExtra("output",""+path);
	    			// The context must be a SelectionListActivity, which receives the result under
	    			// request code 99.
	    			intent.putExtra("backcolor",color);
	    			((SelectionListActivity)mContext).startActivityForResult(intent, 99);
	            }
	        });
        	
        	btnDelete.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View view)
	            {
	            	
	            	final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// A transparent window background lets the dialog layout's own shape show
					// without the default frame.
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					dialog.setContentView(R.layout.lay_delete_dialog);
					
					LinearLayout dialogOk = (LinearLayout) dialog
							.findViewById(R.id.llYes);

					LinearLayout dialogCancel = (LinearLayout) dialog
							.findViewById(R.id.llNo);
					

					dialogOk.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{
							
							// Uses the position captured when the cell was bound, and removes that
							// same index from each of the three lists.
							String imagePath = Utils.createImageList.get(position);
							deleteImage(imagePath);
							Utils.createImageList.remove(position);
							
							getItems().remove(position);
							Utils.myUri.remove(position);
							notifyDataSetChanged();
							Toast.makeText(mContext,"Delete Successfully",Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							
							// Restarts the selection screen, clearing the activities above it.
							Intent in = new Intent(mContext,SelectionListActivity.class);
			    			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(in);
						
						}
					});
					

					dialogCancel.setOnClickListener(new View.OnClickListener() 
					{

						public void onClick(View v) 
						{

							dialog.dismiss();
						}
					});

					dialog.show();
	            }
	        });
         
        }
    }
    
    /**
     * Deletes the file only if it exists; a missing path is skipped silently.
     */
    protected void deleteImage(String path)
	{
		File file = new File(path);
		if (file.exists()) 
		{
			file.delete();
			Log.i("DELETE", "Deleted :" + file);
		}
	}
	
	/**
	 * Returns the DATA column of the first row the resolver finds for the URI, or null when there
	 * is no row.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{
		String result = null;
		final String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor.moveToFirst())
		{
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
		}
		cursor.close();
		return result;
	}
	
  
}
