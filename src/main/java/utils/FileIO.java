/*
 * Persists objects with Java serialization under the app's private files directory, in subfolders
 * of fenrarel. Each method builds the folder path, creates it if it is absent, and opens a stream
 * on the named file. The read and write methods are synchronized on the class, so they do not
 * overlap one another; deleteFile is not. The writers report success as a boolean. The readers
 * return null on any failure, such as a missing file or a stored class that no longer matches.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores Java-serialized objects under filesDir/fenrarel/<folder>. The default folder is "data".
 */
public class FileIO  
{
	private static final String folderName = "fenrarel";
	private static final String folderName2 = "data"; 
	
	/**
	 * A null obj writes nothing and returns false, and an existing file is overwritten. A
	 * non-Serializable object throws NotSerializableException, which is an IOException, and so
	 * also yields false.
	 */
	public static synchronized boolean writeObject(Context context , Object obj , String filename ){
		boolean saved = false;
		try
		{
			Log.v("meffload", "writeObject - start");
			if(obj!=null)
		    {
				File dir = new File(context.getFilesDir() + File.separator + folderName + "/" + folderName2);
				dir.mkdirs();
				File file = new File(dir, filename);
			     FileOutputStream fos = new FileOutputStream(file);
			     try {
			     ObjectOutputStream os = new ObjectOutputStream(fos);
			     os.writeObject(obj);
			     // Closing the object stream flushes its buffered bytes before fos is closed in
			     // the finally block.
			     os.close();
			     } finally {
			     fos.close();
			     }
			     Log.v("meffload", "writeObject - fin");
			     saved = true;
		    }
		}
		catch (IOException e)
		{
			Log.v("meffload", "writeObject - error");
			e.printStackTrace();
			
		}
		
		return saved;
	}
	
	/**
	 * Same as above, but under fenrarel/<folder> instead of the default folder.
	 */
	public static synchronized boolean writeObject(Context context , Object obj , String filename , String folder){
		boolean saved = false;
		try
		{
			Log.v("meffload", "writeObject - start");
			if(obj!=null)
		    {
				// folder is joined as given, so a value containing slashes names nested subfolders
				// under fenrarel.
				File dir = new File(context.getFilesDir() + File.separator + folderName + "/" + folder);
				dir.mkdirs();
				File file = new File(dir, filename);
			     FileOutputStream fos = new FileOutputStream(file);
			     try {
			     ObjectOutputStream os = new ObjectOutputStream(fos);
			     os.writeObject(obj);
			     os.close();
			     } finally {
			     fos.close();
			     }
			     Log.v("meffload", "writeObject - fin");
			     saved = true;
		    }
		}
		catch (IOException e)
		{
			Log.v("meffload", "writeObject - error");
			e.printStackTrace();
			
		}
		
		return saved;
	}
	
	
	public static synchronized Object readObject(Context context , String filename){
		Object obj = null;
		try
		{   
			// This path matches the default folder that writeObject builds from folderName and
			// folderName2, so the two meet at the same file.
			File dir = new File(context.getFilesDir()  + File.separator + "fenrarel/data");
			// mkdirs also runs for reads, so reading from an absent folder creates it empty before
			// failing to find the file.
			dir.mkdirs();
		    File file = new File(dir, filename);
		    Log.v("meffload", "TOOL Load str : " + file.getPath());
		    FileInputStream fis = new FileInputStream(file);
		    ObjectInputStream is = new ObjectInputStream(fis);
		    // Catching Throwable below turns any failure, including ClassNotFoundException and
		    // Errors, into a null result. The caller must cast the returned object.
		    obj =  is.readObject();
		    is.close();
		    fis.close();
		    Log.v("meffload", "TOOL Load fin : " + file.getPath() + " : " + obj);
		    
		}
		catch (Throwable e)
		{
		   e.printStackTrace();
		}
		
		return obj;
	}
	
	public static synchronized Object readObject(Context context , String filename , String folder){
		Object obj = null;
		try
		{   
			File dir = new File(context.getFilesDir()  + File.separator + "fenrarel/" + folder);
			dir.mkdirs();
		    File file = new File(dir, filename);
		    Log.v("meffload", "TOOL Load str : " + file.getPath());
		    FileInputStream fis = new FileInputStream(file);
		    ObjectInputStream is = new ObjectInputStream(fis);
		    obj =  is.readObject();
		    is.close();
		    fis.close();
		    Log.v("meffload", "TOOL Load fin : " + file.getPath() + " : " + obj);
		    
		}
		catch (Throwable e)
		{
		   e.printStackTrace();
		}
		
		return obj;
	}
	
	// Deletes every file in the default data folder; the file name is not used
	public static boolean deleteFile(String filename, Context context) {
	    // Returns true if at least one entry was deleted, so an empty folder gives false. A
	    // subfolder that still has contents is not removed by delete.
	    File dir = new File(context.getFilesDir() , File.separator + folderName + "/" + folderName2);
	    dir.mkdirs();
		boolean isDel = false;
	    if (dir.isDirectory()) {
	    String[] children = dir.list();
	    for (int i = 0; i < children.length; i++) {
	        boolean suc = new File(dir, children[i]).delete();
	        if (suc) isDel = true;
	    }
	
	    return isDel;
	    
	}
	return isDel;
}
	
	
}
