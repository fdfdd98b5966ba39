/*
 * Binds a list of contact entries to a ListView that mixes section-heading rows with contact rows;
 * a list of integer positions decides which rows are headings. getView inflates or reuses a row
 * for each view type, then fills in the name, loads the photo and wires up a checkbox. Checkbox
 * clicks update each entry's checked flag and a running count that shows or hides static views of
 * the contacts activity. getPinnedHeaderState and configurePinnedHeader tell a pinned-header list
 * which letter to show and when the next heading pushes it away, and onScroll hands the first
 * visible row to that list.
 */
package app.contacts.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetix.hidecontacts.ContactEntry;
import com.pelvetix.hidecontacts.R;
import com.pelvetix.hidecontacts.pelvetix_ContactsActivity;
import com.pelvetix.listviewfilter.ui.PinnedHeaderListViewC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ContactsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Static, so every adapter instance shares the list most recently passed to a constructor; all
	 * lookups read it, and items only aliases it.
	 */
	public static ArrayList<ContactEntry> contacts;
	ArrayList<ContactEntry> items;
	/**
	 * Indexes of the heading rows; the binary search in getPinnedHeaderState expects this list
	 * sorted ascending.
	 */
	ArrayList<Integer> sectionPositions;
	/**
	 * Number of checkboxes ticked through clicks; it changes only in the click listener, never
	 * when rows are rebound.
	 */
	int checkedCount = 0;
	int currentSection = 0, nextSectionPosition = 0;

	/**
	 * Constructor, takes in the context to get the inflater
	 * @param context
	 * @param contacts
	 * @param sections_positions
	 */
	public ContactsAdapter(Context context, ArrayList<ContactEntry> contacts, ArrayList<Integer> sections_positions) {
		this.context = context;
		ContactsAdapter.contacts = contacts;
		this.sectionPositions = sections_positions;
		this.items = ContactsAdapter.contacts;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Header (negative values).
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		if (sectionPositions.indexOf(position) != -1) {
			return 0;
		}

	    // The search finds the last heading before the row. For headings [0, 5, 12] and row 11,
	    // binarySearch returns -3, and -(-3)-2 gives index 1, so the section starts at 5 and the
	    // next heading is 12.
	    currentSection = getItemIndex(position);
	    // From the start of the row's section: the last section position before the row
	    nextSectionPosition = getNextSectionPosition(sectionPositions.get(-Collections.binarySearch(sectionPositions, currentSection) - 2));

	    // Continuing the example, row 11 sits just above heading 12, so state 2 lets the next
	    // heading push the pinned one up; row 7 gives 1.
	    if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
	      return 2;
	    }
		return 1;	

	}

	/*
	 * We are completely overriding this method so that we can set the 
	 * enabled state of simple list items ourselves and disable the
	 * section heading items
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}


/**
 * Reads only the image bounds first, then decodes again with a power-of-two sample size; returns
 * null if either read throws IOException.
 */
public Bitmap decodeScaledBitmap(File f) {
		
	    try {
			//decode image size
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) { BitmapFactory.decodeStream(in,null,o); }
		    int widthTmp = o.outWidth, heightTmp = o.outHeight;
		    int scale = 1;
		    // Doubles the scale while both sides, halved once more, stay at least 340: a 2000x1500
		    // image passes at 1 and 2, stops at 4, and decodes near 500x375.
		    while(true){
		        if(widthTmp/scale/2<340 || heightTmp/scale/2<340) 
		              break;
		        scale*=2;
		    }
		    
		    //decode with inSampleSize option
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    o2.inSampleSize = scale;
			try (FileInputStream in = new FileInputStream(f)) { return BitmapFactory.decodeStream(in, null, o2); }
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * Sets the header text to the upper-case first letter of the
	 * contact name at the given position
	 */
	@Override
	public void configurePinnedHeader(View v, int position)
	{
		try{
			TextView header = (TextView)v;
			
			header.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/NIRMALA_0.TTF"));
			
			currentSection = getItemIndex(position);
			// An empty name throws here; the catch prints it and leaves the header text unchanged.
			header.setText(contacts.get(currentSection).getName().substring(0, 1).toUpperCase(Locale.getDefault()));
		 }catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Returns the first index whose entry equals the one at position, which is position itself
	 * unless an equal entry appears earlier.
	 */
	public int getItemIndex(int position)
	  {
	    ContactEntry item = contacts.get(position);
	    return contacts.indexOf(item);
	  }

	  /**
	   * Returns the heading after the given one, or the same heading when it is the last; the
	   * given value must be in sectionPositions.
	   */
	  public int getNextSectionPosition(int position)
	  {
	    int index = sectionPositions.indexOf(position) + 1;
	    return index < sectionPositions.size() ? sectionPositions.get(index):sectionPositions.get(sectionPositions.indexOf(position));
	  }
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the entry's hashCode, so equal entries share an id.
		return contacts.get(position).hashCode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int pos, View converter, ViewGroup parent) {
		
		View v = null;
		ViewHolder holder;
		
		// Because two view types are declared, a recycled view has the same type as pos, so its
		// holder has photo and checkbox set exactly when the row is a contact row.
		if(converter == null){
			
			holder = new ViewHolder();
			
			int type = getItemViewType(pos);
		    
		    switch (type) {
		      case 0:
		        v = inflater.inflate(R.layout.row_view, null);
		        
		        break;
		      case 1:
		        v = inflater.inflate(R.layout.section_row_view, null);
		        

		        break;
		    }
		    
		    holder.title = v.findViewById(R.id.row_title);
			holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/NIRMALA_0.TTF"));
			
			if (type == 0) {
				holder.photo = v.findViewById(R.id.iv_photo);
				holder.checkBox = v.findViewById(R.id.CheckBox01);
				
				// The entry comes from the checkbox tag, which getView resets on every bind, so a
				// recycled checkbox updates the entry it currently shows.
				holder.checkBox.setOnClickListener( new View.OnClickListener() {     
		            @Override
		            public void onClick(View view) {
		               CheckBox cb = (CheckBox) view;
		               ContactEntry ce = (ContactEntry) cb.getTag();
		               ce.setChecked(cb.isChecked());
		              	
		               if(ce.isChecked()){ checkedCount++; }
		               else{ checkedCount--; }
		               
		               // The layout is shown and the button enabled while at least one box is
		               // ticked; both are hidden or disabled once the count reaches zero.
		               if(checkedCount > 0){
		            	   pelvetix_ContactsActivity.relativeLayout.setVisibility(View.VISIBLE);
		            	   pelvetix_ContactsActivity.secureButton.setEnabled(true);
		               }else{
		            	   pelvetix_ContactsActivity.relativeLayout.setVisibility(View.INVISIBLE);
		            	   pelvetix_ContactsActivity.secureButton.setEnabled(false);
		               }	
		            }
		        });		
			}
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) converter.getTag();
			v = converter;
		}
		
		int viewType = getItemViewType(pos);
			
		 holder.title.setText(contacts.get(pos).getName());
			
		 if (viewType == 0) {
			
			ContactEntry ce = contacts.get(pos);
			
			String photoPath=ce.getPhotoUri();
			   
			try {
				// Contacts-provider URIs and the fixed drawable resource URI go through the
				// content resolver; any other value is read as a file path.
				if (photoPath.contains("content://com.android.contacts")) {					
						holder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoPath)));				
				}else
					if(photoPath.equals("android.resource://com.pelvetix.hidecontacts/drawable/ic_contact")){
		
								holder.photo.setImageBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoPath)));	
					
					}else{
						
							File imgFile = new  File(photoPath);
							holder.photo.setImageBitmap(decodeScaledBitmap(imgFile));
	
				}
			}catch (FileNotFoundException e) {
				// If getBitmap throws, the exception is printed and the ImageView keeps the bitmap
				// it already had.
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		    
		    // setChecked does not fire the click listener, so restoring the state while binding
		    // leaves checkedCount untouched.
		    holder.checkBox.setChecked(ce.isChecked());
		    
		    holder.checkBox.setTag(ce);

		 }
		 
	 return v;		
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2;
	  }

	@Override
	public int getItemViewType(int position) {
	    // Heading rows are type 1 and contact rows type 0; isEnabled applies the same test so that
	    // headings cannot be clicked.
	    return sectionPositions.contains(position) ? 1 : 0;
	  }
	
	 @Override
	  public boolean isEnabled(int position)
	  {
	    return !sectionPositions.contains(position);
	  }

	 /**
		 * {@inheritDoc}
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			try {
				// Only a PinnedHeaderListViewC receives the first visible row; other list views
				// are ignored, and any exception is printed.
				if(view instanceof PinnedHeaderListViewC) {
					((PinnedHeaderListViewC)view).configureHeaderView(firstVisibleItem);	
				}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		public static class ViewHolder {
			public TextView title;
			public CheckBox checkBox;
			public ImageView photo;
		}
}
