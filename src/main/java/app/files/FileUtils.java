/*
 * Static Android helpers that copy streams, URIs and files to local files, read a path or content
 * URI as text lines, chars or bytes, and gather a URI's name, size and extension into a ModelInfo.
 * For metadata, parseIntentFile calls resolveUriInfo, which calls fillFileInfo, with
 * resolveExtension, getFileExtension and getUriSize filling gaps; readFileChars builds on
 * readTextLines. ModelInfo fields act as carriers here: title holds the file name, description the
 * extension or MIME type, category a local path and createdAt a size or character count. Reading
 * reports progress through the shared RenderState.loadProgress and loadSubProgress fields.
 */
package app.files;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.solver.StringUtil;
import paths.PathUtils;
import androidx.core.app.ActivityCompat;

import com.solrifen.a3dmappro.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class FileUtils {
    /**
     * Null is ignored and a close failure is only printed, so failure paths can close whatever was
     * opened without raising a second exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try { c.close(); } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Returns a file URI for the copy, or null if any step throws; the input stream is owned here
     * and both streams are closed in either case.
     */
    public static Uri copyStreamToFile(InputStream inputStream, File file)
    {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            // The loop stops at the first read that returns zero or less, which is -1 at end of
            // stream.
            while ((len = inputStream.read(buf)) > 0)
                out.write(buf, 0, len);

            inputStream.close();
            out.close();
        }catch(Exception e){
            Log.i("ContentValues","CopyStream2LocalUri: ",e.getCause());
            closeQuietly(inputStream);
            closeQuietly(out);
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * The target directory is the app's files directory joined to folder by plain string
     * concatenation, so folder needs its own leading separator. Opening the source URI happens
     * before the try, so its failure propagates as an IOException instead of a null result.
     */
    public static File copyUriToLocalFile(Activity act, Uri uri, String folder, String filename, boolean replace)
            throws IOException
    {
        final InputStream inputStream = act.getContentResolver().openInputStream(uri);
        final File folderF = new File(act.getFilesDir() + folder);
        if (!folderF.exists()) {
            boolean isCreate = folderF.mkdirs();
            // A failed mkdirs is only logged; the FileOutputStream below then fails and null is
            // returned.
            if(!isCreate) Log.e("ContentValues","Error create folder CopyUriToLocalFile" );
        }
        File file = new File(PathUtils.concat(act.getFilesDir() + folder, filename));
        // With replace false an existing file is kept, and the copy gets a distinct name that
        // carries the current time in milliseconds and the original filename.
        if (file.exists() && !replace)
        {
            file = new File(
                    StringUtil.builderOf(act.getFilesDir() + folder,
                            "copy").append(System.currentTimeMillis()).append("_").append(filename).toString());
        }
        OutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0)
                fos.write(buf, 0, len);
        }
        catch (Throwable e)
        {
            // a failed copy yields null
            if (inputStream == null || fos == null) {
                file = null;
                closeQuietly(inputStream);
                return file;
            }
            closeQuietly(inputStream);
            closeQuietly(fos);
            return null;
        }
        inputStream.close();
        fos.close();
        inputStream.close();
        return file;
    }

    /**
     * Returns the lines in labels, each ending in one newline whatever the source line ending was,
     * and the total character count including those newlines in createdAt, which readFileChars
     * uses to size its buffer. Returns null on a missing file or a read error.
     */
    public static ModelInfo readTextLines(final Activity act, String uri) {
        ArrayList<String> res = new ArrayList<String>();
        int length = 0;
        InputStream in = null;
        try {
            BufferedReader localBufferedReader;

            // content and file uris are opened through the content resolver
            if (GeometryUtils.isContentUri(uri) || GeometryUtils.isFileUri(uri)) {
                Uri imageUri = Uri.parse(uri);

                in = act.getContentResolver().openInputStream(imageUri);
                localBufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

            } else {
                // Any other string is tried as a plain path first; if opening it fails, the string
                // is parsed as a URI and handed to the content resolver anyway.
                File file = new File(uri);
                try {
                    localBufferedReader = new BufferedReader(new FileReader(file));

                } catch (Exception ex) {

                    Uri imageUri = Uri.parse(uri);
                    in = act.getContentResolver().openInputStream(imageUri);
                    localBufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                }
            }

            String i;
            do {
                i = localBufferedReader.readLine();
                if (i != null) {
                    // Progress is the fractional part of length times 1e-7, so it wraps every ten
                    // million characters: at 25,000,000 characters step is 2.5 and loadProgress is
                    // 0.5.
                    float step = length * 1e-7f;
                    RenderState.loadProgress = step - (int) step;
                    res.add(i + "\n");
                    // Plus one for the appended newline, so length always equals the summed
                    // lengths of the stored strings.
                    length += (i.length() + 1);
                }
            }
            while (i != null);

            localBufferedReader.close();
            if (in != null) {
                in.close();
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e)
        {
            // Unlike the other failures this does not return null; the result still comes back
            // with whatever lines were collected, possibly none.
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        ModelInfo modelInfo = new ModelInfo();
        modelInfo.labels = res;
        modelInfo.createdAt = length;
        return modelInfo;
    }

    /**
     * Never returns null: Uri.EMPTY, matched by reference, an empty URI string, a null stream and
     * any I/O failure all yield an empty array, so an empty file and a failed read look alike. uri
     * itself must not be null.
     */
    public static byte[] readUriBytes(Activity act, Uri uri) {
        byte[] res;
        if (uri == Uri.EMPTY ) return new byte[0];
        else if (uri.toString().equals("") ) return new byte[0];
        try {
            InputStream stream = act.getContentResolver().openInputStream(uri);

            if (stream == null) {
                return new byte[0];
            } else {
                // Reads in 16 KB chunks until end of stream, collecting them in a growing byte
                // buffer.
                byte[] buffer = new byte[16384];
                int len;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = stream.read(buffer, 0, 16384)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                stream.close();
                res = bytes.toByteArray();
                return res;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Tries three sources in order: the path, filename and ext string extras, then the intent's
     * data URI, then EXTRA_STREAM. Returns a ModelInfo with a null imageUri when no URI is found,
     * and null, after showing a not-found message, when the resolved info lacks a name, extension
     * or URI.
     */
    public static ModelInfo parseIntentFile(Activity act, Intent intent)
    {

        Uri imageUri = null;

        ArrayList<Uri> accelInputs =  null;

        ModelInfo modelInfo = new ModelInfo();


        String url;
        try{
            url = intent.getStringExtra("path");
            String filename = intent.getStringExtra("filename");
            String ext =intent.getStringExtra("ext");

            if(url!=null&&filename!=null&&ext!=null){
                modelInfo.author=intent.getAction();
                modelInfo.category=url;
                modelInfo.title=filename;
                modelInfo.description=ext;
                modelInfo.imageUri=Uri.fromFile(new File(url+"/"+filename));
                modelInfo.description=modelInfo.description.toUpperCase();
                return modelInfo;
            }

        } catch (RuntimeException e) {e.printStackTrace();}
        imageUri = intent.getData();
        Bundle extras = intent.getExtras();
        if (imageUri == null && extras != null && extras.size() > 0)
        {
            try
            {
                // Several shared items arrive as a list and a single one is wrapped into a
                // one-element list. If neither extra holds a URI, the list holds one null and
                // imageUri stays null.
                accelInputs = extras.getParcelableArrayList("android.intent.extra.STREAM");
                if ( accelInputs == null )
                {
                    final Uri single = extras.getParcelable("android.intent.extra.STREAM");
                    accelInputs = new ArrayList<Uri>();
                    accelInputs.add(single);
                }
                if (accelInputs.size() > 0)
                {
                    imageUri = accelInputs.get(0);
                    // The first shared URI drives the metadata; the whole list is carried over to
                    // the returned info.
                    modelInfo.imageUris=accelInputs;
                }
            } catch (Exception e)
            {
                Log.i("ContentValues","FindIntentUri: ");
            }
        }
        modelInfo.imageUri=imageUri;
        if(imageUri==null) return modelInfo;

        ModelInfo modelInfo2 = resolveUriInfo(act,  imageUri);
        modelInfo2.imageUris = modelInfo.imageUris;
        // description is checked for null only, so an empty extension still passes.
        if (modelInfo2.title == null || modelInfo2.description == null || modelInfo2.imageUri == null)
        {
            GeometryUtils.showResourceOnUi(act, R.string.filenotfound);
            return null;
        }
        modelInfo2.author = intent.getAction();

        if (modelInfo2.description != null)
        {
            modelInfo2.description = modelInfo2.description.toUpperCase();
        }
        return modelInfo2;
    }
    /**
     * Starts from fillFileInfo. With a category and title longer than one character and a nonempty
     * extension it returns early; otherwise it queries the content resolver again for display name
     * and size, and finally derives the extension from the name if it is still missing. The
     * extension is uppercased whenever present.
     */
    public static ModelInfo resolveUriInfo(Activity act, Uri imageUri)
    {


        ModelInfo modelInfo2 = new ModelInfo();
        modelInfo2.imageUri = imageUri;

        try   {   fillFileInfo(act, imageUri, modelInfo2);

            // getFileExtension never returns null, so description is non-null from here on, e.g.
            // title model.obj gives obj.
            if(modelInfo2.description==null||modelInfo2.description.length()==0)
                modelInfo2.description = getFileExtension(modelInfo2.title);

            // category is only set by fillFileInfo for an existing plain file path, so the early
            // return serves such paths and content URIs fall through to the query below.
            if( modelInfo2.category==null|| modelInfo2.category.length()<=1
                    || modelInfo2.title==null || modelInfo2.title.length()<=1) {

            }else{

                if (modelInfo2.description.length() == 0)
                    modelInfo2.description = getFileExtension(modelInfo2.category);

                modelInfo2.description = modelInfo2.description.toUpperCase();

                if (modelInfo2.description.length() > 0) return modelInfo2;
            }

        }catch (Exception e){
            // A failure above is only logged; the cursor query below still runs.
            final Resources res = act.getResources();
            String strErrorMess = res.getString(R.string.filenotaccess)+"  \n\n"+
                    res.getString(R.string.Check_all_you_Texture_exists)+"  \n\n" + e.toString();
            GeometryUtils.logError(strErrorMess);
        }

        Cursor returnCursor = null;
        try{
            returnCursor = act.getContentResolver().query(imageUri, null,null, null, null, null);
            if (returnCursor != null && returnCursor.moveToFirst())
            {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                String displayName = returnCursor.getString(nameIndex);

                Log.i("ContentValues","Display Name: " + displayName);
                // The display name replaces any title fillFileInfo found.
                modelInfo2.title=displayName;
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                // When the provider leaves SIZE null, the size is measured by opening the URI.
                if (!returnCursor.isNull(sizeIndex))
                    modelInfo2.createdAt = returnCursor.getLong(sizeIndex);
                else {
                    modelInfo2.createdAt = getUriSize(act, imageUri);
                }
            }
        } catch (Exception e){
            final Resources res = act.getResources();
            String strErrorMess = res.getString(R.string.filenotaccess)+"  \n\n"+
                    res.getString(R.string.Check_all_you_Texture_exists)+"  \n\n" + e.toString();


            GeometryUtils.showMessageOnUi(act,strErrorMess,1);
        }
        if(returnCursor!=null)returnCursor.close();

        if(modelInfo2.description == null){

            String displayName=modelInfo2.title;

            // A name without a dot, or whose only dot comes first as in .obj, yields an empty
            // extension.
            if(displayName!=null) displayName=modelInfo2.description =
                    (displayName != null && displayName.lastIndexOf(".")!=-1&& displayName.lastIndexOf(".")!=0)
                            ? displayName.substring(displayName.lastIndexOf(".") + 1) : "";
            modelInfo2.description=displayName;
        }
        if(modelInfo2.description!=null) {
            modelInfo2.description = modelInfo2.description.toUpperCase();
        }

        return modelInfo2;
    }
    /**
     * Returns the length the asset file descriptor reports, which may be -1 when the provider
     * doesn't know it, and 0 when the URI can't be opened.
     */
    public static long getUriSize(Context context, Uri _uri)
    {
        long fileSize = 0;
        try {
            String tmpStr=_uri.toString();
            File tmpF = new File(tmpStr);
            // A string naming an existing local file is turned into a file URI so the resolver can
            // open it.
            if(tmpF.exists())_uri = Uri.fromFile(tmpF);
            AssetFileDescriptor fileDescriptor =
                    context.getContentResolver().openAssetFileDescriptor(_uri, "r");
            fileSize = fileDescriptor.getLength();
            fileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * Returns null when external storage isn't mounted or the text can't be read, and an empty
     * array when memory for the buffer runs out. loadProgress moves through 0.1, 0.25 and 0.5 as
     * the stages finish.
     */
    public static char[] readFileChars(Activity act, String filename)
    {

        final String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) return null;

        RenderState.loadProgress = 0.1f;
        ModelInfo fileData = readTextLines(act, filename);
        if (fileData == null) return null;
        ArrayList<String> lines = fileData.labels;
        if (lines == null) return null;
        char[] result = new char[0];

        try
        {
            // createdAt holds the total character count from readTextLines, so the lines fill this
            // array exactly.
            result = new char[(int) fileData.createdAt];
        }
        catch ( OutOfMemoryError e ) {
            GeometryUtils.logAndShowOnUi(act, e.toString());
            return result;
        }
        RenderState.loadProgress = 0.25f;

        int start = 0;
        for (String line: lines)
        {
            float step = start * 1e-7f;
            RenderState.loadSubProgress = step - (int) step;

            char[] chars = line.toCharArray();
            // Each line already ends in its newline, so copying the lines back to back rebuilds
            // the text: a line a plus newline fills indices 0 to 1, then bc plus newline fills 2
            // to 4.
            System.arraycopy(chars, 0, result, start, line.length());
            start += line.length();
        }
        RenderState.loadProgress = 0.5f;
        return result;
    }

    /**
     * Replaces any existing contents; returns true once the bytes are written and flushed, false
     * if the file can't be opened or written. A failure while closing is ignored.
     */
    public static boolean writeBytes(byte[] array, File file)
    {
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(array);
                fos.flush();
            } finally {
                try {
                    fos.close();
                }catch(Exception e){
                    e.getMessage();
                }
            }

            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every character that isn't a letter, digit or underscore becomes an underscore, dots
     * included, e.g. my file-1.obj becomes my_file_1_obj. Letters outside ASCII are kept. name
     * must not be null.
     */
    public static String sanitizeFileName(String name)
    {
        char[] array = name.toCharArray();

        for (int i = 0; i < array.length; i++)
        {
            if (array[i] != '_' && (Character.isSpaceChar(array[i]) || Character.isWhitespace(array[i])))
                array[i] = '_';
            else if (array[i] != '_' && !Character.isLetterOrDigit(array[i]))
                array[i] = '_';
        }
        return new String(array);
    }


    /**
     * Persists the read or write grant the intent carried, only for content or file URIs; a null
     * intent asks for no access flags. A failure, such as a URI without a persistable grant, is
     * swallowed.
     */
    public static void takeUriPermission(Activity act, @Nullable Uri uri, @Nullable Intent intent) {

        if(uri==null)return;
        if(GeometryUtils.isContentUri(uri.toString())==false) if(GeometryUtils.isFileUri(uri.toString())==false) return;


        final int takeFlags ;
        if(intent==null){takeFlags = 0 ;}
        else
        { takeFlags = intent.getFlags()
                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try{
            act.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            GeometryUtils.logError("Set Permission OK");
        }catch (Exception e){
            e.fillInStackTrace();
        }

    }
    /**
     * Fills imageUri, title, description and createdAt from the content resolver's row for uri. A
     * null cursor means the resolver gave no answer, and the URI string is treated as a local
     * path; an empty cursor falls back to the file name of the URI string.
     */
    public static void fillFileInfo(Context act, Uri uri, ModelInfo modelInfo){
        modelInfo.imageUri=uri;
        Cursor returnCursor =
                act.getContentResolver().query(uri, null, null, null, null);

        if(returnCursor==null){
            File file = new File(uri.toString());
            // getUriSize returns 0 when nothing can be opened, so a missing file gets size 0.
            long filesize = getUriSize(act, modelInfo.imageUri);
            if(file.exists()){
                modelInfo.imageUri  =Uri.fromFile(file);
                // category is set only on this path, and resolveUriInfo relies on it to decide
                // whether it can return early.
                modelInfo.category= uri.toString();
            }
            float resX =GeometryUtils.resultX;
            String name = "";
            try{
                String tmNe = uri.getPath();
                // The name is the last segment of the URI path, falling back to the name of the
                // whole string taken as a File.
                if( tmNe!=null)    name=(new File( uri.getPath())).getName();
                else{
                    tmNe=file.getName();
                    if(tmNe!=null)name=tmNe;
                }
            }catch (Exception e){name=file.getName();}



            modelInfo.title=name;
            modelInfo.description=resolveExtension(act,modelInfo);
            modelInfo.createdAt=(filesize);
            return;
        }
        if (returnCursor != null && returnCursor.moveToFirst()) {

            // Every column is logged; a column that can't be read as a string is reported and
            // skipped.
            for (int i = 0; i < returnCursor.getColumnCount(); i++) {
                try {
                    Log.d("m1", returnCursor.getColumnName(i) + " - " + returnCursor.getString(i));
                } catch (Exception e) {
                    androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("UriParamsFind1: "));
                }
            }

            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // The MIME type goes into description as is; resolveExtension below turns it into a
            // file extension when possible.
            int typeIndex = returnCursor.getColumnIndex("mime_type");
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

            if (nameIndex > -1){
                String name = returnCursor.getString(nameIndex);
                modelInfo.title=name;

            }

            if (typeIndex > -1)
            {
                String  type = returnCursor.getString(typeIndex);
                modelInfo.description=type;
            }
            if (sizeIndex > -1){
                modelInfo.createdAt=(returnCursor.getLong(sizeIndex));

            }

        // A provider reporting size 0, or no size column, gets the URI measured directly.
        if(modelInfo.createdAt==0)
            modelInfo.createdAt=(getUriSize(act,uri));

        modelInfo.description=resolveExtension(act,modelInfo);
        returnCursor.close();
        }else{
            returnCursor.close();
            File file = new File(modelInfo.imageUri.toString());
            modelInfo.title=file.getName();
            modelInfo.description=resolveExtension(act,modelInfo);
            modelInfo.createdAt=(getUriSize(act,uri));
        }
    }

    /**
     * Returns false, after closing both streams, if opening or copying fails; the final closes can
     * still throw IOException. destFile is overwritten.
     */
    public static boolean copyFile(File sourceFile, File destFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try{
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(destFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }catch (Exception e){
            androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("Error Copy file "));
            closeQuietly(in);
            closeQuietly(out);
            return false;
        }
        in.close();
        out.close();
        return true;
    }

    /**
     * Returns the text after the last dot, or empty for null, no dot or a leading dot: a.tar.gz
     * gives gz, while .hidden and name. give empty.
     */
    public static String getFileExtension(String displayName){
        return displayName ==null?"":(
                (displayName != null &&
                        displayName.lastIndexOf(".") !=-1&&
                        displayName.lastIndexOf(".") !=0)
                        ? displayName.substring(displayName.lastIndexOf(".") + 1) : "");
    }

    /**
     * Tries, in order, mi.description, an extension guessed from the URI string, then the
     * extension for the resolver's MIME type; the last check below swaps in the title's extension
     * when needed. The result may be null and keeps its case.
     */
    public static String resolveExtension(Context act,ModelInfo mi) {
        String extension = null;

        Uri imageUri = mi.imageUri;
        extension = mi.description;

        if((extension==null || extension.length()==0) )
        {
            try{
                File f = new File(imageUri.toString());
                // The URI string is treated as a path, so a string like /x/model.obj gives obj.
                extension=android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
            }catch (Exception e){}
        }
        if(extension==null || extension.length()==0) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(act.getContentResolver().getType(imageUri));
        }

        // a missing, mime-like or generic extension is replaced by the one in the display name, if any
        if(extension==null || extension.length()==0 || extension.length()>4||extension.contains("/") || extension.equalsIgnoreCase("bin")) {
            // E.g. a description of image/png from the cursor with title tex.png ends as png, and
            // a result of bin with title house.obj ends as obj.
            String nameExtension = getFileExtension(mi.title);
            if(nameExtension.length()>0) {
                extension = nameExtension;
            }
        } return extension;
    }

    /**
     * Returns the resource text with each line ended by CRLF, or an empty or partial string if the
     * resource is missing or reading fails; never null.
     */
    @NonNull
    public static String readRawResource(Context ctx, int id) {
        BufferedReader reader = null;
        String shaderSource = "";
        StringBuilder body = new StringBuilder();
        try{
            InputStream is = ctx.getResources().openRawResource(id) ;

            reader= new BufferedReader(new InputStreamReader(is));
            while( ( shaderSource = reader.readLine()) !=null){
                body.append(shaderSource).append("\r\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }finally {
            try {
                if(reader!=null){reader.close();}
            }catch (IOException e){e.printStackTrace();}
        }
        return body.toString();
    }

    /**
     * From API 29 checks ACCESS_MEDIA_LOCATION first and stops with false if it is missing; from
     * API 23 it then checks READ_EXTERNAL_STORAGE. A false result means a request was started with
     * code 1, and the answer arrives later through the activity's permission callback.
     */
    public static boolean checkReadStoragePermission( @NonNull final Activity act){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 29) {
            if (act.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("ContentValues","Permission is revoked");
                ActivityCompat.requestPermissions(act,
                        new String[]{ Manifest.permission.ACCESS_MEDIA_LOCATION}, 1);
                result = false;
                GeometryUtils.logAndShowOnUi(act,"9-2-35. Permission Media Android 10 Error");
            } else {
                Log.d("ContentValues","Permission is granted");
            }
        }
        if(!result)return result;
        if(Build.VERSION.SDK_INT >= 23){
            if (act.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("ContentValues","Permission is granted");
                result = true;
            } else {
                Log.d("ContentValues","Permission is revoked");
                ActivityCompat.requestPermissions(act,
                        new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                result = false;
                GeometryUtils.logAndShowOnUi(act,"9-2-33. Permission Read Error");
            }
        }
        return result;
    }

    /**
     * Below API 23 permissions are granted at install time, so the result is true; otherwise false
     * after starting a request with code 1.
     */
    public static boolean checkWritePermission( @NonNull final Activity act)
    {
        if (Build.VERSION.SDK_INT >= 23) {
            if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("ContentValues","Permission is granted");
                return true;
            } else {
                Log.d("ContentValues","Permission is revoked");
                ActivityCompat.requestPermissions(act,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 1);
                return false;
            }
        }
        else {
            return true;
        }
    }
    /**
     * Returns false only on API 29 and later when the permission is missing, after requesting it;
     * on API 23 to 28 a missing permission still counts as granted.
     */
    public static boolean checkMediaLocationPermission( @NonNull final Activity act)
    {
        if (Build.VERSION.SDK_INT >= 23){
            if (act.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("ContentValues","Permission is granted");
                return true;
            } else {
                Log.d("ContentValues","Permission is revoked");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(act,
                            new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION}, 1);
                    return false;
                }
            }
        }
        return true;
    }
}
