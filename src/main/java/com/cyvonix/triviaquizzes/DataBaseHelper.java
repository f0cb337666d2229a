/*
 * Ships a prebuilt SQLite quiz database in assets and serves it from the app's databases folder.
 * createDatabse copies the asset over that path on each call, because checkDataBase deletes any
 * existing copy first. select_category then lists the categories, and get_random_10_quiz_question
 * fills four static lists with one random round. Run createDatabse before reading, and read the
 * lists only after the fill call, since each call replaces them.
 */
package com.cyvonix.triviaquizzes;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The lists are index-aligned: entry i of each list comes from the same question row.
     */
    public static ArrayList<String> question,answer,wronganswer1,wronganswer2;
    /**
     * Static and set by the constructor, so it holds the path from the most recently built helper.
     */
    private static String DB_PATH="";
    private static String DB_NAME="triviadatabase_v1.2";
    private SQLiteDatabase mDataBase;
    private final Context mContext;
    File dbFile;
    public DataBaseHelper(Context context) {
        // Version 1, with empty onCreate and onUpgrade: the schema and data come only from the
        // copied file.
        super(context, DB_NAME, null, 1);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.mContext = context;
    }

    // Copies the bundled database when checkDataBase reports none.

    public void createDatabse() throws IOException
    {
        boolean dbExist = checkDataBase();
        if(dbExist==false) {
            try {
                // Opening and closing once makes the helper create the databases folder and file,
                // so the FileOutputStream below has a place to write. A failure here is ignored
                // and the copy is tried anyway.
                getReadableDatabase();
                close();
            } catch (Exception ignored) {}
            try {
                this.copyDataBase();

            } catch (Exception e) {
                // Any copy failure is rethrown as an Error, not as an IOException.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    // Deletes any existing copy, so the bundled database is copied again.
    private boolean  checkDataBase(){
        boolean dbexists=false;
        dbFile = new File(DB_PATH + DB_NAME);
        dbexists=dbFile.exists();
        dbFile.delete();
        // Read again after the delete, so this is false whenever the delete succeeds.
        dbexists=dbFile.exists();
        return dbexists;
    }

    private void copyDataBase() throws IOException {

        String outFileName = DB_PATH + DB_NAME;
        OutputStream localDatabaseStream = new FileOutputStream(outFileName);
        byte[] Buffer = new byte[1024];
        int Length;
        InputStream externalDbStream = mContext.getAssets().open("triviadatabase_v1.2.db");
        // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
        while ((Length = externalDbStream.read(Buffer)) > 0) { localDatabaseStream.write(Buffer, 0, Length); }
        externalDbStream.close();
        localDatabaseStream.flush();
        localDatabaseStream.close();
    }

    //Open the data base  and get connection.
    public boolean openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // CREATE_IF_NECESSARY makes an empty database if the file is missing, so a true result
        // does not mean the quiz data is present.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }
    //this is overriding method to close the DB connection.

    @Override
    public synchronized void close() {
        if(mDataBase != null) { mDataBase.close(); }
        super.close();
    }

    //this is overriding method that are using when data base is create and
    // data base change
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {}

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {    }


    //this is used to read the data base data and store data collections.
    public ArrayList<String> select_category()
    {
        ArrayList<String> category=new ArrayList<>();

        mDataBase=this.getReadableDatabase();
        // Only the first column of each row is kept, in categoryname order.
        Cursor cursor=mDataBase.rawQuery("select * from category order by  categoryname",null);
        while (cursor.moveToNext())
        {
            category.add(cursor.getString(0));
        }

        cursor.close();
        return category;
    }

    //this loads 10 random questions of the given table into the static lists.

    public void get_random_10_quiz_question( String tablename)
    {
        // Fresh lists on each call, so the previous round is dropped.
        question=new ArrayList<>();
        answer=new ArrayList<>();
        wronganswer1=new ArrayList<>();
        wronganswer2=new ArrayList<>();
        mDataBase=this.getReadableDatabase();
        // Wraps the name in double quotes and doubles any inner quote, so it is read as one
        // identifier; for example, my"cat becomes "my""cat".
        String quotedTable = "\"" + String.valueOf(tablename).replace("\"", "\"\"") + "\"";
        // RANDOM() with limit 10 gives up to 10 distinct rows in random order; a smaller table
        // gives fewer.
        Cursor cursor=mDataBase.rawQuery("select question,answer,wronganswer1,wronganswer2 from "+quotedTable+" ORDER BY RANDOM() limit 10",null);
        while (cursor.moveToNext())
        {
            question.add(cursor.getString(0));
            Log.e("question",cursor.getString(0));
            answer.add(cursor.getString(1));
            Log.e("answer",cursor.getString(1));
            wronganswer1.add(cursor.getString(2));
            Log.e("wans1",cursor.getString(2));
            wronganswer2.add(cursor.getString(3));
            Log.e("wans2",cursor.getString(3));
        }

        cursor.close();
    }
}
