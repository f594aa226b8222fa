package app.packs.chessenginestournament;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helper for copying, installing, reading and writing files. Instance methods need the Context
 * passed in; static methods do not use it.
 */
public final class FileHelper
{
	// variables
	//----------------------------------------------------------------------------------------
	
	Context context;
	
	// constructor
	//----------------------------------------------------------------------------------------
	
	public FileHelper(Context c)
	{
		context = c;
	}
	    
    // public methods
	//----------------------------------------------------------------------------------------
	
	// Copia un fichero
	
	public static boolean copyFile(String sourceFileName, String targetFileName)
	{
	    boolean ok = false;
	    InputStream inputStream = null;
	    OutputStream outputStream = null;
	    
	    try
	    {
	    	File sourceFile = new File(sourceFileName);
	    	File targetFile = new File(targetFileName);
		    
		    inputStream = new FileInputStream(sourceFile);		    
		    outputStream = new FileOutputStream(targetFile);
	        byte[] buffer = new byte[1024];
	        int length;
	        // Copying stops at the first read that returns 0 or -1.
	        while ((length = inputStream.read(buffer)) > 0)
	        {
	        	outputStream.write(buffer, 0, length);
	        }
	        ok = true;
	    }
	    catch (Exception e)
	    {
		    e.printStackTrace();
	    }
	    finally
	    {
		    try
		    {
		        if (inputStream != null)
		        {
		            inputStream.close();
		        }
			    if (outputStream != null)
			    {
			    	outputStream.close();
			    }
		    }
		    catch (Exception e)
		    {
			    e.printStackTrace();
			    // A failure while closing turns an otherwise complete copy into false.
			    ok = false;
		    }
	    }
	    
	    return ok;
	}
	
	// Extrae un fichero de los assets de la applicación al directorio de trabajo
	// de la aplicación.
	
	public final boolean extractAsset(String file) 
	{
        // The relative asset name is resolved under the app's files directory. A name with
        // subfolders needs those folders to exist there.
        File outFile = new File(context.getFilesDir(), file);
        try (InputStream inputStream = context.getApplicationContext().getAssets().open(file);
        	FileOutputStream fileOutputStream = new FileOutputStream(outFile))
        {
        	byte[] buffer = new byte[1024];
        	int length; 
        	// The loop stops when read returns -1 at the end of the asset.
        	while ((length = inputStream.read(buffer,0,1024)) >= 0)
        	{
        		fileOutputStream.write(buffer, 0, length);
        	}
        	fileOutputStream.flush();
        	return true;
        }
        catch (IOException e)
        {
        	return false;
        }		
    }
	
	// Instala un fichero que está en los assets como un ejecutable en un directorio sobre el que se 
	// puede obtener permisos de ejecución. El permiso de ejecución se obtiene usando "chmod 700".
	// Si updateIfAlreadyExists es true se reinstala aunque ya exista el fichero en el directorio.
	
	public final boolean installAsset(String file, File directory, boolean updateIfAlreadyExists) 
	{
        File outFile = new File(directory, file);
        // If the file exists and updateIfAlreadyExists is false, nothing is copied or chmodded,
        // and the method still returns true.
        if (!outFile.exists() || updateIfAlreadyExists)
        {
        	// Copia los assets
        	try (InputStream inputStream = context.getApplicationContext().getAssets().open(file);
	        	FileOutputStream fileOutputStream = new FileOutputStream(outFile))
        	{
	        	byte[] buffer = new byte[1024];
	        	int length; 
	        	while ((length = inputStream.read(buffer,0,1024)) >= 0)
	        	{
	        		fileOutputStream.write(buffer, 0, length);
	        	}
	        	fileOutputStream.flush();
 	        }
        	catch (IOException e)
        	{
        		return false;
        	}		
        	
        	// Obtiene permisos de ejecución
        	try
            {
               // chmod 700 gives the owner read, write and execute. The path is one argument, so a
               // space in directory or file stays in it. The engine can run only once chmod has
               // finished.
               Runtime.getRuntime().exec(new String[] { "chmod", "700", directory+"/"+file }).waitFor();
            }
            catch(IOException | InterruptedException e)
            {
            	Toast.makeText(context,context.getString(R.string.rec_error_instalacion_motor), Toast.LENGTH_SHORT).show();
            	return false;
            }
        }
        
        return true;
    }
	
	// Instala un fichero que existe en el dispositivo solo si no existe ya un fichero 
	// con idéntico nombre en el directorio de destino.
	
	public final boolean installFileIfAbsent(String fileName, File directory)
	{
		File srcFile = new File(fileName);
		// Only the last path component is kept, so the copy goes directly into directory under
		// that name.
		String name = srcFile.getName();
        File outFile = new File(directory, name);
        // An existing file with the same name is never overwritten. In that case the method
        // returns true without copying.
        if (!outFile.exists())
        {
        	// Copia el fichero
        	try (InputStream inputStream = new FileInputStream(srcFile);
	        	FileOutputStream fileOutputStream = new FileOutputStream(outFile))
        	{
	        	byte[] buffer = new byte[1024];
	        	int length; 
	        	while ((length = inputStream.read(buffer,0,1024)) >= 0)
	        	{
	        		fileOutputStream.write(buffer, 0, length);
	        	}
	        	fileOutputStream.flush();
 	        }
        	catch (IOException e)
        	{
        		return false;
        	}		
        	
        	// Obtiene permisos de ejecución
        	try
            {
               // The engine can run only once chmod has finished. The path is one argument, so a
               // space in its name stays in it.
               Runtime.getRuntime().exec(new String[] { "chmod", "700", directory+"/"+name }).waitFor();
            }
            catch(IOException | InterruptedException e)
            {
            	Toast.makeText(context,context.getString(R.string.rec_error_instalacion_motor), Toast.LENGTH_SHORT).show();
            	return false;
            }
        }
        
        return true;		
	}
	
	// Instala un fichero que existe en el dispositivo en un directorio. Si updateIfAlreadyExists es false 
	// solo se instalara si no existe ya un fichero con idéntico nombre en el directorio de destino.
	
	public final boolean installFile(String fileName, File directory, boolean updateIfAlreadyExists)
	{
		File srcFile = new File(fileName);
		String name = srcFile.getName();
        File outFile = new File(directory, name);
        // When updateIfAlreadyExists is true, an existing target is truncated and rewritten.
        if (!outFile.exists() || updateIfAlreadyExists)
        {
        	// Copia el fichero
        	try (InputStream inputStream = new FileInputStream(srcFile);
	        	FileOutputStream fileOutputStream = new FileOutputStream(outFile))
        	{
	        	byte[] buffer = new byte[1024];
	        	int length; 
	        	while ((length = inputStream.read(buffer,0,1024)) >= 0)
	        	{
	        		fileOutputStream.write(buffer, 0, length);
	        	}
	        	fileOutputStream.flush();
 	        }
        	catch (IOException e)
        	{
        		return false;
        	}		
        	
        	// Obtiene permisos de ejecución
        	try
            {
               // The engine can run only once chmod has finished. The path is one argument, so a
               // space in its name stays in it.
               Runtime.getRuntime().exec(new String[] { "chmod", "700", directory+"/"+name }).waitFor();
            }
            catch(IOException | InterruptedException e)
            {
            	Toast.makeText(context,context.getString(R.string.rec_error_instalacion_motor), Toast.LENGTH_SHORT).show();
            	return false;
            }
        }
        
        return true;		
	}
	
	// Devuelve el contenido de un fichero de la memoria o tarjeta del que se pasa el nombre y la ruta completos.
	
	public final String readFileText(String full_file_name)
	{
		String texto = "";		
		try (BufferedReader buffreader = new BufferedReader(new InputStreamReader(new FileInputStream(full_file_name), "utf-8")))
		{
			String line;
			while ((line = buffreader.readLine()) != null)
			{
			    // Every line, including the last, gets "\r\n". The file's original line endings
			    // are not preserved.
			    texto += line+"\r\n";
			}
		}
		catch (Exception e)
		{			
			Toast.makeText(context.getApplicationContext(),context.getString(R.string.rec_fichero_no_encontrado) , Toast.LENGTH_LONG).show();
			// Any failure, not only a missing file, shows this toast and returns "". An empty file
			// also returns "", so the two cases look the same to the caller.
			texto = "";
		}
		
		return texto;
	}
	
	// Devuelve el texto contenido en un fichero que está en el folder assets
	// dentro del apk de la aplicación. Se le pasa el nombre del fichero.
	
	public final String readAssetText(String fileName)
	{
		BufferedReader in = null;
		String salida = "";
		
	    try 
	    {
	        in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
	        String line;
	        while ((line = in.readLine()) != null)
	        {
	        	// Every line, including the last, gets "\n".
	        	salida+=line+"\n";
	        }
	    }
	    catch (IOException e)
	    {   
	    	// On a read error, whatever text was read before the error is returned, possibly "".
	    	return salida;
	    }   
	    finally
	    {
	        if (in != null)
	        {
	            try
	            {
	                in.close();
	            }
	            catch (IOException e)
	            {
	            	// Se ignora el error al cerrar
	            }
	        }
	    }
	    
	    return salida;	    
	}
	
	// Escribe un fichero en el folder privado de la applicación.
	
	public final void writePrivateFile(String filename, String data)
	{
		try (FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE))
		{
			// getBytes uses the platform default charset, not an explicit encoding.
			out.write(data.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Escribe un fichero texto. Se pueden escribir ficheros en cualquier folder accesible para la applicación.
	// Codes es el tipo de codificación.
	
	public static boolean writeTextFile(String file, String data, String codes, boolean anyadirResultado)
	{
		BufferedWriter pw = null;
		boolean ok = false;
		
		try
		{
			// When anyadirResultado is true the data is appended; when false the file is truncated
			// first.
			OutputStream anyaResp = new FileOutputStream(new File(file), anyadirResultado);
			pw = new BufferedWriter(new OutputStreamWriter(anyaResp , codes));
			pw.write(data);
			ok = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
            if (pw != null)
            {
	            try
	            {
					// Closing flushes the BufferedWriter. Data is only on disk after this call,
					// which is why a close failure resets ok.
					pw.close();
				}
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            	ok = false;
				}
            }
		}
		
		return ok;
	}
	
	// Escribe un objeto en un fichero
	
	public static void writeObjectFile(String filePath, Object obj)
	{
		// This replaces any existing file. Failures are only printed, and the caller gets no
		// result.
		try (FileOutputStream fileOut = new FileOutputStream(new File(filePath));
		    ObjectOutputStream objectOut = new ObjectOutputStream(fileOut))
		{
		    objectOut.writeObject(obj);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Calcula el MD5 de un fichero pasado como parametro
	
	public static String computeMd5(String filePath) throws IOException, NoSuchAlgorithmException
	{
	    InputStream inputStream = new FileInputStream(filePath);
	    byte[] buffer = new byte[1024];
	    // The digest is computed over the raw bytes in 1024-byte chunks. An exception from open or
	    // read propagates to the caller.
	    MessageDigest digest = MessageDigest.getInstance("MD5");
	    int numRead = 0;
	    try
	    {
	        // The loop ends only when read returns -1. The numRead > 0 check keeps that final -1
	        // from reaching update.
	        while (numRead != -1)
	        {
	            numRead = inputStream.read(buffer);
	            if (numRead > 0)
	                digest.update(buffer, 0, numRead);
	        }
	    }
	    finally
	    {
	        inputStream.close();
	    }
	    byte[] md5Bytes = digest.digest();
	    String returnVal = "";
	    for (int i = 0; i < md5Bytes.length; i++)
	    {
	        // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so each
	        // byte gives exactly two characters. For example, byte 0x0a becomes 0x10a, then "10a",
	        // then "0a". The result is always 32 lowercase hex characters.
	        returnVal += Integer.toString( ( md5Bytes[i] & 0xff ) + 0x100, 16).substring( 1 );
	    }
	    return returnVal;
	}
}
