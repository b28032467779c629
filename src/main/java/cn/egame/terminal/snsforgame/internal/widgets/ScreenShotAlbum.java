package cn.egame.terminal.snsforgame.internal.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.egame.terminal.snsforgame.net.GameShotsLauncher;
import cn.egame.terminal.snsforgame.net.ImageOptions;
import cn.egame.terminal.snsforgame.net.ScreenShotClickListener;
import cn.egame.terminal.snsforgame.net.ScreenShotLoadingListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * ScreenShotAlbum is responsible for loading screenshots into a horizontal strip
 */
public class ScreenShotAlbum extends HorizontalScrollView{
	
	private Context context;
	// position margin between two screenshots
	private int itemMargin;
	// the linearlayout that contain all the screenshot images
	private LinearLayout itemContainer;
	// layout parameter of each screenshot images  
	private LinearLayout.LayoutParams itemLayoutParams;
	// screenshot loader
	private ImageLoader imageLoader ;
	// screenshot's image urls
	private List urls;
	// the listener listen for the click events of the screenshot images 
	private GameShotsLauncher itemClickListener;

	public static GameShotsLauncher getItemClickListener(ScreenShotAlbum album) {
		return album.itemClickListener;
	}

	public ScreenShotAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * setup the ScreenShotAlbum
	 * @param urlList screenshot's image urls
	 * @param width width of each screenshot
	 * @param height not used
	 * @param margin position margin between two screenshots
	 */
	public final void setup(List urlList, int width, int height, int margin){
		imageLoader = ImageLoader.getInstance();
		// The margin is divided by display density and rounded to the nearest int. For example,
		// margin 30 at density 2.0 gives 15, and 25 at density 1.5 gives 17 (16.67 + 0.5,
		// truncated).
		itemMargin  = (int)( margin / context.getResources().getDisplayMetrics().density + 0.5f);

		setUrlList(urlList);
		// The height argument is not passed on, so 0 makes every item MATCH_PARENT tall.
		setLayoutParams(width,0);

		//init the itemContainer linearlayout
		if(getChildCount()<=0){
			itemContainer = new LinearLayout(context);
			FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			this.addView(itemContainer,mLayoutParams);
		}
	
		// Only the first screenshot is loaded here, and loadImageAt loads any further index.
		loadImage(0);
	}

	/**
	 * load the screenshot of the specified index into the given album
	 */
	public static void loadImageAt(ScreenShotAlbum album, int index) {
		album.loadImage(index);
	}
	
	/**
	 * load the screenshot of the specified index
	 * @param index 
	 */
	private void loadImage(final int index){
		// A null list, or an index at or past its end, loads nothing. A negative index is not
		// guarded and reaches List.get.
		if(urls!=null&&index<urls.size()){
			ImageView imageItem = new ImageView(context);
			imageItem.setScaleType(ImageView.ScaleType.FIT_XY);
			if(itemContainer!=null){
				// The right margin is set on the shared params once the container already holds
				// an image, so from two images on every image has it.
				if(itemContainer.getChildCount()>0){
					itemLayoutParams.setMargins(0, 0, itemMargin, 0);
				}
				itemContainer.addView(imageItem, itemLayoutParams);
				imageLoader.displayImage((String)urls.get(index),imageItem, ImageOptions.gameShotOptions,
						new ScreenShotLoadingListener(this, index, imageItem));
			}
		}
	}
	
	/**
	 * add click event listener to the imageview
	 * @param album the album that owns the image
	 * @param imageView screenshot image
	 * @param pos the position of this image
	 */
	public static void bindItemClick(ScreenShotAlbum album, ImageView imageView, int pos){
		imageView.setOnClickListener(new ScreenShotClickListener(album, pos));
	}
	
	/**
	 * set the size of each screenshot
	 * @param width
	 * @param height
	 */
	public void setLayoutParams(int width,int height){
		// This overloads, not overrides, View.setLayoutParams and only builds the params used for
		// each screenshot. A 0 means WRAP_CONTENT for width and MATCH_PARENT for height.
		int itemWidth = width==0?LayoutParams.WRAP_CONTENT:width;
		int itemHeight = height==0?LayoutParams.MATCH_PARENT:height;
		itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
	}
	
	/**
	 * screenshot images url list
	 * @param list the list of screenshot image urls
	 */
	public void setUrlList(List list){
		urls = list;
	}
	
	/**
	 * screenshot clicked event listener
	 * @param listener
	 */
	public void setOnAlbumItemClickListener(GameShotsLauncher listener){
		// A null listener is ignored, so an installed listener can't be cleared this way.
		if(listener != null)
			itemClickListener = listener;
	}


}
