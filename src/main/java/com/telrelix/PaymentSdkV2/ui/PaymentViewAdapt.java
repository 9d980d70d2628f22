/*
 * A list adapter that turns each PaymentListData entry into a row built in code: a RelativeLayout
 * with an icon ImageView at the bottom left and a 17sp name TextView at the bottom right. getView
 * creates the row only when no recycled view is given, then setItemContext always fills it with
 * the entry's icon, read as a classpath resource, and its name. Private helpers open a file from
 * the assets folder, decode it and scale it by the ratio density/targetDensity into a
 * BitmapDrawable. resetList swaps the backing list and asks attached views to redraw.
 */
package com.telrelix.PaymentSdkV2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PaymentViewAdapt extends BaseAdapter {

	/**
	 * Read by getCount and getView and replaced by resetList, so it must not be null while the
	 * adapter is attached.
	 */
	private List<PaymentListData> mFileList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public PaymentViewAdapt(Context context, List<PaymentListData> filelist) {
		mContext = context;
		mFileList = filelist;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private AssetManager getAssetManager(Context context) {
		AssetManager asset = null;
		if (context != null) {
			asset = context.getResources().getAssets();
		}
		return asset;
	}

	/**
	 * Copies the whole bitmap through the scale matrix with filtering; density 320 and
	 * targetDensity 160 double both width and height.
	 */
	private Bitmap getBitmap(Bitmap bitmap, int density, int targetDensity) {
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				getMatrix(density, targetDensity), true);
		if (bmp == null) {
			return null;
		}
		return bmp;
	}

	private Bitmap getBitmap(InputStream is, int density, int targetDensity) {
		if (is == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			return null;
		}
		bitmap = getBitmap(bitmap, density, targetDensity);
		if (bitmap == null) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Any exception thrown while opening, decoding or scaling the asset yields null, as does a
	 * missing file.
	 */
	private BitmapDrawable getBitmapDrawable(Context context, String folder, String filename, int density,
			int targetDensity) {
		try {
			InputStream is = getInputStream(context, folder, filename);
			if (is == null) {
				return null;
			}
			BitmapDrawable bd = getBitmapDrawable(is, density, targetDensity);
			if (bd == null) {
				return null;
			}
			return bd;
		} catch (Exception e) {
			return null;
		}
	}

	private BitmapDrawable getBitmapDrawable(InputStream is, int density, int targetDensity) {
		if (is == null) {
			return null;
		}
		Bitmap bitmap = getBitmap(is, density, targetDensity);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable bmpDraw = getBitmapDrawable(bitmap);
		// The drawable is told to render at the source density passed in, not at the target
		// density used for scaling.
		bmpDraw.setTargetDensity(density);
		if (bmpDraw == null) {
			return null;
		}

		return bmpDraw;
	}

	public BitmapDrawable getBitmapDrawable(Bitmap bitmap) {
		if (bitmap != null) {
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			if (bd != null) {
				return bd;
			}
		}
		return null;
	}

	/**
	 * The context must be an Activity, because the cast is needed to reach its WindowManager; any
	 * other context throws ClassCastException.
	 */
	private int getCurrentDensity(Context con) {
		DisplayMetrics displayMetrics = new DisplayMetrics();

		((Activity) con).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.densityDpi;
	}

	private InputStream getInputStream(Context context, String folder, String filename) {
		InputStream is = null;
		AssetManager assets = getAssetManager(context);
		if (assets != null) {
			// Folder and filename are joined with no separator, so folder must end with one:
			// "img/" + "a.png" opens "img/a.png".
			String pathname = folder == null ? filename : folder + filename;
			try {
				is = assets.open(pathname);
			} catch (IOException e) {
				// A failed open is only logged, and the method then returns null.
				e.printStackTrace();
			}
		}
		return is;
	}

	private Matrix getMatrix(int density, int targetDensity) {
		Matrix matrix = new Matrix();
		// Float division keeps fractional ratios: 240 / 160 gives 1.5 here, where integer division
		// would give 1.
		float scale = (float) (density) / targetDensity;
		matrix.postScale(scale, scale);
		return matrix;
	}

	@Override
	public int getCount() {
		return mFileList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the PaymentListData entry, so callers of getItem
		// get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a fresh row is built here; a recycled row keeps its views and just gets new
		// contents below.
		if (convertView == null) {
			convertView = new RelativeLayout(mContext);
			((RelativeLayout)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			RelativeLayout.LayoutParams params = null;
			// ids 1 (icon) and 2 (name) are looked up again in setItemContext
			ImageView imageView = new ImageView(mContext);
			imageView.setId(1);
			
			TextView textView = new TextView(mContext);
			textView.setId(2);
			imageView.setVisibility(View.VISIBLE);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageView.setLayoutParams(params);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textView.setTextSize(17);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textView.setLayoutParams(params);
			((RelativeLayout) convertView).addView(textView);
			((RelativeLayout) convertView).addView(imageView);

		}
		// Runs for new and recycled rows alike, so a reused row never shows the previous entry's
		// icon or name.
		setItemContext(convertView, mFileList.get(position).getmPaymentIcon(), mFileList.get(position).getmPaymentName());
		

		return convertView;
	}

	// The icon is loaded as a classpath resource, not from the assets folder
	private void setItemContext(View convertView, String iconPath,String paymentName) {
		// Try-with-resources closes the stream after decoding and skips closing when the class
		// loader finds nothing and returns null.
		try (InputStream icon = PaymentViewAdapt.class.getClassLoader().getResourceAsStream(iconPath)) {
			((ImageView) convertView.findViewById(1)).setBackgroundDrawable(Drawable.createFromStream(icon, ""));
		} catch (IOException e) {
			e.printStackTrace();
		}
		((TextView) convertView.findViewById(2)).setText(paymentName);

	}

	/**
	 * notifyDataSetChanged makes the attached list re-query getCount and getView for the new list.
	 */
	public void resetList(List<PaymentListData> fileList) {
		mFileList = fileList;
		this.notifyDataSetChanged();
	}

}
