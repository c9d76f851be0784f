/*
 * Saves, loads and deletes image files, and resolves a content URI to a file path. Loading reads
 * the heap size through iM3CompatibilityHelper.getMemoryClass and decodes at half resolution when
 * the heap is small. Decoding goes through BitmapFactoryInstrumentation.decodeFile. The File
 * overload of loadBitmap forwards to the String overload, so both use one set of decode options.
 * Nothing is kept between calls.
 */
package com.selbetia.toolkit.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helper class to perform file-related operations, can be used to save and load bitmaps from files and to
 * delete files.
 * 
 */
public final class iM3FileHelper
{
	
	/**
	 * Only static members, so the class is never instantiated.
	 */
	private iM3FileHelper()
	{
		// empty
	}
	
	
	/**
	 * Delete the file from the device.
	 * @param file
	 * 		The file to delete.
	 * @return true If the file was successfully deleted, false otherwise.
	 */
	public static boolean deleteFile(File file)
	{
		// exists() is checked first, so a missing file returns false without a delete attempt;
		// false is also returned when delete itself fails.
		return file.exists() && file.delete();
	}
	
	/**
	 * <p>Convert the specified Bitmap to a file and save it to the device.</p>
	 * 
	 * @param bitmap
	 *            The Bitmap to convert to a file.
	 * @param dirPath
	 *            The path to the directory where the file will be saved. If the directory does not exist it will be
	 *            created.
	 * @param fileName
	 *            The name of the file to create.
	 * @param fileFormat
	 *            The compression format to use when writing the file.
	 * @param fileQuality
	 *            The compression quality.
	 * @throws FileNotFoundException
	 *             If the file can not be opened for writing.
	 */
	public static void saveBitmap(Bitmap bitmap, File dirPath, String fileName, Bitmap.CompressFormat fileFormat, int fileQuality) 
			throws FileNotFoundException
	{
		if (!dirPath.exists())
		{
			// mkdirs also creates any missing parent directories; its boolean result is not
			// checked, so a failed creation shows up as FileNotFoundException when the stream is
			// opened below.
			dirPath.mkdirs();
		}
		File file = new File(dirPath, fileName);
		// Opening the stream creates the file, or truncates an existing file with the same name.
		FileOutputStream fOut = new FileOutputStream(file);
		try
		{
			// The quality value ranges from 0 to 100 and is ignored by lossless formats such as PNG.
			bitmap.compress(fileFormat, fileQuality, fOut);
		}
		finally
		{
			try
			{
				fOut.close();
			}
			catch (IOException e)
			{
				iM3Logger.e(e);
			}
		}
	}

	/**
	 * <p>Converts an image file into a bitmap object.</p>
	 * 
	 * <p>Makes a compromise between smooth rendering and image quality when retrieving the file.</p><br/>
	 * 
	 * Default values used:
	 * <ul>
	 * <li>config = Bitmap.Config.RGB_565</li>
	 * <li>purgeable = true</li>
	 * <li>inSampleSize = 2 * (if the application VM memory is less than 24MB)</li>
	 * </ul>
	 * 
	 * @param context
	 * 		The context for which to retrieve application resources.
	 * @param file
	 * 		The file to convert to a bitmap.
	 * @return
	 * 		The bitmap.
	 */
	public static Bitmap loadBitmap(Context context, File file)
	{
		// Delegating keeps both overloads on the same decode options.
		return loadBitmap(context, file.getAbsolutePath());
	}

	/**
	 * <p>Converts an image file into a bitmap object.</p>
	 * 
	 * <p>Makes a compromise between smooth rendering and image quality when retrieving the file.</p><br/>
	 * 
	 * Default values used:
	 * <ul>
	 * <li>config = Bitmap.Config.RGB_565</li>
	 * <li>purgeable = true</li>
	 * <li>inSampleSize = 2 * (if the application VM memory is less than 24MB)</li>
	 * </ul>
	 * 
	 * @param context
	 *            The context for which to retrieve application resources.
	 * @param path
	 *            The path to the file to retrieve.
	 * @return The Bitmap.
	 * 
	 */
	public static Bitmap loadBitmap(Context context, String path)
	{
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory at
		// the cost of the alpha channel.
		bfo.inPreferredConfig = Bitmap.Config.RGB_565;
		// A purgeable bitmap lets the system reclaim its pixel memory and decode it again when
		// needed.
		bfo.inPurgeable = true;
		
		// The memory class is in megabytes; for example, a 16 MB heap sets sampling to 2, so a
		// 2000x1000 image decodes as 1000x500, a quarter of the pixels.
		if (iM3CompatibilityHelper.getMemoryClass(context) < 24)
		{
			bfo.inSampleSize = 2;
		}

		return BitmapFactoryInstrumentation.decodeFile(path, bfo);
	}

	/**
	 * Get the absolute file path from the specified URI.<br/><br/>
	 * 
	 * The returned string will be relative to the information contained by the specified URI.
	 * 
	 * @param context
	 *            The context for which to retrieve application resources.
	 * @param contentUri
	 *            The URI to the file for which to retrieve the absolute file path.
	 * @return The absolute path to the file as a String.
	 */
	@TargetApi(11)
	public static String getFilePathFromURI(Context context, Uri contentUri)
	{
		// Only the DATA column is projected, because it holds the file path of a media store row.
		String[] proj =
		{ MediaStore.Images.Media.DATA };

		CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
		// loadInBackground runs the query synchronously on the calling thread, so this method
		// blocks while the provider answers.
		Cursor cursor = cursorLoader.loadInBackground();
		try
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The path is read from the first row, so the result is whatever the provider stores
			// for that URI.
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		finally
		{
			cursor.close();
		}
	}
}
