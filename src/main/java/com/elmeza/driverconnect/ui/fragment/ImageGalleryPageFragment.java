/*
 * Shows one gallery image. newInstance stores the image URL in the arguments. onCreateView builds
 * a full-size ImageView in code and asks the shared ImageLoader to fetch the bitmap, which is set
 * when loading completes. shareImage passes the same ImageView to IntentHelper.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.SimpleImageLoadingListener;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A fragment that displays a single image of an image gallery.
 */
public class ImageGalleryPageFragment extends BaseFragment
{
    private static final String IMAGE_URL_KEY = "imageUrl";

    private ImageView mImageView;

    /**
     * Use this factory method to get a new instance of this class.
     *
     * @param imageUrl the URL of the image to display in this fragment's ImageView
     * @return {@link com.elmeza.driverconnect.ui.fragment.ImageGalleryPageFragment}
     */
    public static ImageGalleryPageFragment newInstance(String imageUrl)
    {
        ImageGalleryPageFragment instance = new ImageGalleryPageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL_KEY, imageUrl);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // No layout is inflated; the ImageView itself is the fragment's root view and fills its
        // container.
        mImageView = new ImageView(getActivity());
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The arguments exist only when the fragment was built through newInstance.
        String imageUrl = getArguments().getString(IMAGE_URL_KEY);

        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // The bitmap arrives asynchronously. Until then, and if loading never completes,
                // the view stays empty, because only the completion callback is overridden.
                mImageView.setImageBitmap(loadedImage);
            }
        });

        return mImageView;
    }

    /**
     * Shares the image shown in this fragment's ImageView, without a social URL.
     */
    public void shareImage()
    {
        String socialUrl = null;
        // This shares whatever the ImageView holds at the moment of the call, with the default
        // file name from resources.
        IntentHelper.shareImage(mImageView, socialUrl, getString(R.string.default_image_file_name));
    }
    
    @Override
    public String getScreenName()
    {
        return "Showroom - Image Gallery Page";
    }
}
