package com.belsanix.fivehundredpx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Photo {
	
	// The name of the private cache directory for photos
	public static String cacheDirectory = "cached_images";
	
	public static String getPhoto(String url, Context context)
    {
		// The cache key is the URL's String hash in decimal and may carry a leading minus. The
		// same URL always maps to the same file name.
		String fileName = String.valueOf(url.hashCode());
		String path = context.getDir(Photo.cacheDirectory, Context.MODE_PRIVATE).getPath() + "/" + fileName;
		
		BufferedOutputStream out = null;
		try {
			//Write file
			File folder = context.getDir(Photo.cacheDirectory, Context.MODE_PRIVATE);
			File f = new File(folder, fileName);
			// A download happens only when the file is missing or empty, so a zero-length file
			// from an earlier failed write is fetched again.
			if(!f.exists() || f.length() <= 0)
			{
				InputStream in = openHttpConnection(url);
				out = new BufferedOutputStream(new FileOutputStream(f));
				byte[] b = new byte[1024];
				int readCount;
				while((readCount = in.read(b)) > 0)
				{
					out.write(b, 0, readCount);
				}
				in.close();
				out.flush();
				out.close();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			// A failed or cut download leaves no file, so the next call fetches the photo again
			try {
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new File(path).delete();
		}
                
		return path;
            
            
    }
	
	public static Bitmap getBitmapFromFile(String path){
		return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * Returns null when the request fails or the body ends short of its Content-Length. The whole
	 * response body is buffered in memory before the stream is returned.
	 */
	protected static InputStream openHttpConnection(String urlString) 
    {
		InputStream in = null;
		HttpGet req = new HttpGet(urlString);
		DefaultHttpClient client = new DefaultHttpClient();
	
		try {
			HttpResponse res = client.execute(req);
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(res.getEntity());
			if(res.getEntity().getContentLength() < 0 || bufHttpEntity.getContentLength() == res.getEntity().getContentLength())
				in = bufHttpEntity.getContent();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return in;
	}      
}
