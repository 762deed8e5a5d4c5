/*
 * Gives the parents app one shared connection to a bundled SQLite file and turns its tables into
 * in-memory lists. On first run, initializeDatabase copies the asset file into the app's databases
 * folder unless a file there already opens. After that, updateDatabase and deleteDataFromTable
 * write rows, and the read methods each follow the same path: open m_database read-write, run a
 * query through getData, copy every row into a list field, then close. Results stay in the
 * instance's list fields, which each read method clears before filling, so callers read those
 * fields after the matching method returns.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper only for its file creation and close handling; reads and writes go
 * through the separate handle in m_database.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Set once by getInstance and then reused, so every caller shares one set of list fields and
     * one m_database.
     */
    public static DatabaseManager m_instance = null;
    /**
     * Static and filled by the constructor, so any method that builds a file path needs an
     * instance to have been created first.
     */
    private static String DB_PATH = null;
    private static String DB_NAME = "ParentDB.sqlite";
    /**
     * Reassigned by each open call and closed by most methods when they finish, so it is only
     * usable between an open call and the next close.
     */
    public SQLiteDatabase m_database;
    private static Context m_context;
    /**
     * Holds the cursor from the latest getData call, shared by all callers of getData.
     */
    Cursor c;

    /**
     * Name and id lists come in pairs filled at the same index from the same row, so the name at
     * position i and the id at position i belong to one record.
     */
    ArrayList<String> SchoolNameList = new ArrayList<>();
    ArrayList<String> SchoolIdList = new ArrayList<>();
    ArrayList<String> SchoolBranchNameList = new ArrayList<>();
    ArrayList<String> SchoolBranchIdList = new ArrayList<>();
    ArrayList<String> mAttendanceStatus = new ArrayList<>();
    ArrayList<String> GalleryCategoryNameList = new ArrayList<>();
    ArrayList<String> GalleryCategoryIdList = new ArrayList<>();
    ArrayList<String> GalleryAlbumNameList = new ArrayList<>();
    ArrayList<String> GalleryAlbumIdList = new ArrayList<>();
    ArrayList<String> mAttendance = new ArrayList<>();
    ArrayList<String> mAlertCategory = new ArrayList<>();
    ArrayList<String> mAdminList = new ArrayList<>();
    ArrayList<String> ModuleName = new ArrayList<>();
    ArrayList<String> ModuleNotificationCount = new ArrayList<>();
    /**
     * Static, unlike the other lists, so it keeps its values across instances;
     * populateNotification fills it with the same counts as ModuleNotificationCount.
     */
    public static ArrayList<String> NotificationCount = new ArrayList<>();
    /**
     * Record lists that the populate and get methods clear and refill; each is empty until its
     * method runs.
     */
    ArrayList<Student_Information> mStudentInformation = new ArrayList<>();
    ArrayList<DiaryInformation> mDiaryList = new ArrayList<>();
    ArrayList<CommentInformation> mCommentList = new ArrayList<>();
    ArrayList<NewsAndEventInformation> mEventList = new ArrayList<>();
    ArrayList<AttendanceInformation> mAttendanceList = new ArrayList<>();
    ArrayList<EvaluationInformation> mEvaluationList = new ArrayList<>();
    ArrayList<AlertInformation> mAlertList = new ArrayList<>();
    ArrayList<StaffInformation> mStaffList = new ArrayList<>();
    ArrayList<StaffInformation> mAllStaffList = new ArrayList<>();
    ArrayList<TimeTableInformation> mTimeTable = new ArrayList<>();
    ArrayList<MealInformation> mMealList = new ArrayList<>();
    ArrayList<CommentsFromPersonalComment> m_PCComments = new ArrayList<>();

    /**
     * Version 1 goes to the helper; because onUpgrade is empty, raising that number would not
     * change any existing file's schema.
     */
    public DatabaseManager(Context context) throws SQLException {
        super(context, DB_NAME, null, 1);
        m_context = context;
        // Builds the absolute folder, which ends in a slash so DB_PATH + DB_NAME names the file
        // directly.
        DB_PATH = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
    }

    /**
     * Synchronized so two threads can't both see null and build two instances; the context from
     * the first call is the one kept.
     */
    public static synchronized DatabaseManager getInstance(Context context) throws SQLException {
        if (m_instance == null) {
            m_instance = new DatabaseManager(context);
        }

        return m_instance;
    }

    /**
     * Copies the bundled database only when no openable file exists yet, so an existing file and
     * its data are left as they are.
     */
    public void createDataBase()
    {

        boolean dbExist = checkDataBase();
        if(!dbExist){
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            getReadableDatabase();
            // getReadableDatabase above makes the helper create an empty file and its folder, so
            // the FileOutputStream in copyDataBase has a directory to write into.
            try {
                copyDataBase();
            } catch (IOException e) {
                // An IOException becomes an Error, which ordinary catch blocks for Exception won't
                // stop.
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Reports whether the file can be opened read-write, not whether its tables are present.
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try{
            // A missing or unreadable file throws SQLiteException, which is swallowed so checkDB
            // stays null and the method returns false.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }catch(SQLiteException e){
        }
        // The probe handle is closed at once so it is never left open alongside m_database.
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Streams the asset named DB_NAME over the file at DB_PATH + DB_NAME, replacing the empty one
     * the helper created.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = m_context.getAssets().open(DB_NAME);

        // Path to the just created empty db

        //Copy the database from assets
        String outFileName = DB_PATH +  DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks; a 2500-byte asset goes as 1024, 1024 and 452 bytes, after
        // which read returns -1 and the loop ends.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        // Streams are closed only on success; an IOException thrown inside the loop leaves them
        // open and goes up to createDataBase.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Runs on whatever m_database currently holds, so the caller must have opened it; this method
     * neither opens nor closes it.
     */
    public void performUpdateOperation(String tablename,ContentValues values,String where,String[] args)
    {
        try {
            m_database.update(tablename,values, where, args);
        }catch(Exception ex)
        {
            // Any failure, including a closed handle or a bad table name, is printed and
            // swallowed, so the caller gets no sign that nothing was updated.
            ex.printStackTrace();
        }
    }

    public void initializeDatabase()
    {
        createDataBase();
    }

    /**
     * Both open methods do the same thing: open the file read-write and store the new handle in
     * m_database.
     */
    public void openWritableDataBase() throws SQLException{
        m_database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void openDataBase() throws SQLException {
        m_database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes the handle this class opened itself and then the helper's own connection, such as the
     * one opened by getReadableDatabase.
     */
    @Override
    public synchronized void close() {
        if (m_database != null) {
            m_database.close();
        }
        super.close();
    }

    /**
     * Left empty because the tables come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    /**
     * Each map in ObjectsArray becomes one inserted row, with its keys used as column names and
     * its values stored as text.
     */
    public void updateDatabase(String tableName, XmlObjectContainer xmlObject) {

        openWritableDataBase();
        for(int i = 0; i < xmlObject.ObjectsArray.size(); i++) {
            // LinkedHashMap keeps the parsed order, so columns are put into the ContentValues in
            // that order.
            LinkedHashMap<String,String> hashMap = xmlObject.ObjectsArray.get(i);
            ContentValues val = new ContentValues();

            Iterator<Map.Entry<String, String>> itrator      = hashMap.entrySet().iterator();

            while (itrator.hasNext()) {

                Map.Entry<String, String> mapEntry = itrator.next();
                String key                         = mapEntry.getKey();
                String value                       = mapEntry.getValue();
                // A key that repeats within one map overwrites the earlier value in val, so only
                // the last one is inserted.
                val.put(key, value);
                if(tableName.equalsIgnoreCase("StaffTable")) {

                }
            }

            // insert reports failure by returning -1 rather than throwing, and the result isn't
            // checked, so a row rejected by a constraint or an unknown column is skipped and the
            // loop goes on.
            m_database.insert(tableName, null, val);
        }

        // Opens and closes around the whole batch, so rows already inserted stay even if a later
        // map fails.
        m_database.close();
    }

    /**
     * Passing null for the where clause deletes every row, leaving the table itself in place.
     */
    public void deleteDataFromTable(String tableName) {
        openWritableDataBase();
        m_database.delete(tableName,null,null);

        m_database.close();
    }

    /**
     * Opens and closes with nothing between, so its only effect is that openDatabase throws if the
     * file can't be opened read-write.
     */
    public void PopulateDatabase(){
        openWritableDataBase();

        m_database.close();
        close();
    }

    /**
     * Runs raw SQL on m_database, which the caller must already have opened; the query is not
     * parameterised.
     */
    public Cursor getData(String query) {

        try {
            c = m_database.rawQuery(query, null);

            // getCount makes the cursor run the query and count rows here, so reading errors
            // surface at this point.
            c.getCount();
            c.getColumnCount();
        }
        catch (CursorIndexOutOfBoundsException ex)
        {
            ex.printStackTrace();
            m_database.close();
        }
        // Returns the shared field c, which stays null if rawQuery threw before assigning it on
        // the first call.
        return c;
    }

    //Code to get school names and ids from SchoolListTable
    public ArrayList<String> getSchoolsNameList() {
        // Both lists are cleared first so repeated calls replace the previous result instead of
        // adding to it.
        SchoolNameList.clear();
        SchoolIdList.clear();
        openWritableDataBase();
        String query = "select schoolName, schoolId from SchoolListTable";
        Cursor cursor = getData(query);
        // Rows are read only when the cursor has some, so an empty table returns an empty list.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            // The loop runs getCount times and moves forward only while not on the last row, so
            // each pass reads the row it is on: with 3 rows it reads rows 0, 1 and 2 and stops
            // without moving past the end.
            for (int i=0;i<cursor.getCount();i++){
                SchoolNameList.add(cursor.getString(0));
                SchoolIdList.add(cursor.getString(1));
                if (!cursor.isLast()){
                    cursor.moveToNext();
                }
            }
        }
        // The cursor is closed before the database; close() shuts m_database and the helper's
        // connection together.
        cursor.close();
        close();
        m_database.close();

        return SchoolNameList;
    }

    //Code to get branch names and ids from SchoolBranches
    public ArrayList<String> getSchoolBranchNameList() {
        // Same pattern as getSchoolsNameList: names are returned and ids are read from
        // SchoolBranchIdList at the same index.
        SchoolBranchNameList.clear();
        SchoolBranchIdList.clear();
        openWritableDataBase();
        String query = "select Name, branchId from SchoolBranches";
        Cursor cursor = getData(query);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                SchoolBranchNameList.add(cursor.getString(0));
                SchoolBranchIdList.add(cursor.getString(1));
                if (!cursor.isLast()){
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        close();
        m_database.close();

        return SchoolBranchNameList;
    }

    //Code to get student details from studentinformation
    public void getStudentInformation() {

        // The list is cleared before and after opening; either clear alone would empty it before
        // the query.
        mStudentInformation.clear();
        openWritableDataBase();

        mStudentInformation.clear();
        String query = "select * from StudentInformation";
        Cursor Studentcursor = getData(query);

        if (Studentcursor.getCount() != 0) {
            Studentcursor.moveToFirst();
        }

        // With zero rows the loop body never runs, so the cursor isn't read while it sits before
        // the first row.
        for (int i = 0; i < Studentcursor.getCount(); i++) {

            Student_Information localStudent = new Student_Information();
            // Columns are found by name, so column order doesn't matter; getColumnIndex gives -1
            // for a name the table doesn't have.
            localStudent.admissiondate = Studentcursor.getString(Studentcursor.getColumnIndex("admissiondate"));
            localStudent.birthdate = Studentcursor.getString(Studentcursor.getColumnIndex("birthdate"));
            localStudent.classid = Studentcursor.getString(Studentcursor.getColumnIndex("classid"));
            localStudent.classname = Studentcursor.getString(Studentcursor.getColumnIndex("classname"));
            localStudent.currentaddress = Studentcursor.getString(Studentcursor.getColumnIndex("currentaddress"));
            localStudent.divisionid = Studentcursor.getString(Studentcursor.getColumnIndex("divisionid"));
            localStudent.divisionname = Studentcursor.getString(Studentcursor.getColumnIndex("divisionname"));
            localStudent.emailid = Studentcursor.getString(Studentcursor.getColumnIndex("emailid"));
            localStudent.firstname = Studentcursor.getString(Studentcursor.getColumnIndex("firstname"));
            localStudent.lastname = Studentcursor.getString(Studentcursor.getColumnIndex("lastname"));
            localStudent.middlename = Studentcursor.getString(Studentcursor.getColumnIndex("middlename"));
            localStudent.phoneno = Studentcursor.getString(Studentcursor.getColumnIndex("phoneno"));
            localStudent.photoname = Studentcursor.getString(Studentcursor.getColumnIndex("photoname"));
            localStudent.primarymobile = Studentcursor.getString(Studentcursor.getColumnIndex("primarymobile"));
            localStudent.Sex = Studentcursor.getString(Studentcursor.getColumnIndex("Sex"));

            mStudentInformation.add(localStudent);

            // The database is closed after the last row has been copied, and earlier rows move the
            // cursor forward; a table with no rows reaches Studentcursor.close() with the database
            // still open.
            if (Studentcursor.isLast()) {
                m_database.close();
            } else {
                Studentcursor.moveToNext();
            }

        }
        Studentcursor.close();
    }

    //Code to get attendance from studentattendance
    public void populateAttendance()
    {
        // Each record goes into mAttendanceList, and its two fields are also copied into the
        // parallel lists mAttendance and mAttendanceStatus.
        openWritableDataBase();

        mAttendanceList.clear();
        // These two lists are replaced with new objects rather than cleared, so a list taken from
        // an earlier call keeps its old contents.
        mAttendance = new ArrayList<>();
        mAttendanceStatus = new ArrayList<>();
        Cursor attendanceCursor = getData("select * from StudentAttendance DESC;");
        if (attendanceCursor.getCount()!=0)
        {
            attendanceCursor.moveToFirst();

        }
        for (int i=0;i<attendanceCursor.getCount();i++)
        {
            AttendanceInformation localAttendance = new AttendanceInformation();
            localAttendance.AddedOn = attendanceCursor.getString(attendanceCursor.getColumnIndex("AddedOn"));
            localAttendance.AttendanceStatus = attendanceCursor.getString(attendanceCursor.getColumnIndex("AttendanceStatus"));

            mAttendance.add(attendanceCursor.getString(attendanceCursor.getColumnIndex("AddedOn")));
            mAttendanceStatus.add(attendanceCursor.getString(attendanceCursor.getColumnIndex("AttendanceStatus")));

            mAttendanceList.add(localAttendance);

            // As in the other populate methods, the database is closed on the last row; with an
            // empty table it stays open after this method returns.
            if (attendanceCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                attendanceCursor.moveToNext();
            }
        }
        attendanceCursor.close();
    }

    //Code to get diary from studentdiary
    public void populateDiary()
    {
        // Fills mDiaryList with one DiaryInformation per row of StudentDiaryInformation, in the
        // order the query returns them.
        openWritableDataBase();

        mDiaryList.clear();
        Cursor diaryCursor = getData("select * from StudentDiaryInformation;");
        if (diaryCursor.getCount()!=0)
        {
            diaryCursor.moveToFirst();

        }
        for (int i=0;i<diaryCursor.getCount();i++)
        {
            DiaryInformation localDiary = new DiaryInformation();
            localDiary.diaryid = diaryCursor.getString(diaryCursor.getColumnIndex("diaryid"));
            localDiary.CatID = diaryCursor.getString(diaryCursor.getColumnIndex("CatID"));
            localDiary.CategoryName = diaryCursor.getString(diaryCursor.getColumnIndex("CategoryName"));
            localDiary.Title = diaryCursor.getString(diaryCursor.getColumnIndex("Title"));
            localDiary.addedon = diaryCursor.getString(diaryCursor.getColumnIndex("addedon"));
            localDiary.staffid = diaryCursor.getString(diaryCursor.getColumnIndex("staffid"));
            localDiary.classid = diaryCursor.getString(diaryCursor.getColumnIndex("classid"));
            localDiary.divisionid = diaryCursor.getString(diaryCursor.getColumnIndex("divisionid"));
            localDiary.comment = diaryCursor.getString(diaryCursor.getColumnIndex("Column1"));
            localDiary.username = diaryCursor.getString(diaryCursor.getColumnIndex("classid"));
            localDiary.status1 = diaryCursor.getString(diaryCursor.getColumnIndex("status1"));
            localDiary.photoname = diaryCursor.getString(diaryCursor.getColumnIndex("photoname"));
            localDiary.postedBy = diaryCursor.getString(diaryCursor.getColumnIndex("postedBy"));
            // The photoURL column is stored in the URL field, and Column1 above is stored in
            // comment.
            localDiary.URL = diaryCursor.getString(diaryCursor.getColumnIndex("photoURL"));

            // Logs each row's photo name at error level while the list is built.
            Log.e("populate diary","" + localDiary.photoname);

            mDiaryList.add(localDiary);

            if (diaryCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                diaryCursor.moveToNext();
            }
        }
        diaryCursor.close();
    }

    //Code to get personal comments from StudentPersonalComments
    public void populateComment()
    {
        openWritableDataBase();

        mCommentList.clear();
        // Fills mCommentList from every column that CommentInformation keeps.
        Cursor commentCursor = getData("select * from StudentPersonalComments;");
        if (commentCursor.getCount()!=0)
        {
            commentCursor.moveToFirst();

        }
        for (int i=0;i<commentCursor.getCount();i++)
        {
            CommentInformation localComment = new CommentInformation();
            localComment.commentid = commentCursor.getString(commentCursor.getColumnIndex("commentid"));
            localComment.staffname = commentCursor.getString(commentCursor.getColumnIndex("staffname"));
            localComment.addedon1 = commentCursor.getString(commentCursor.getColumnIndex("addedon1"));
            localComment.studentname1 = commentCursor.getString(commentCursor.getColumnIndex("studentname1"));
            localComment.classname = commentCursor.getString(commentCursor.getColumnIndex("classname"));
            localComment.divisionname = commentCursor.getString(commentCursor.getColumnIndex("divisionname"));
            localComment.photoname = commentCursor.getString(commentCursor.getColumnIndex("photoname"));
            localComment.comment = commentCursor.getString(commentCursor.getColumnIndex("comment"));
            localComment.staffid = commentCursor.getString(commentCursor.getColumnIndex("staffid"));
            localComment.photoURL = commentCursor.getString(commentCursor.getColumnIndex("photoURL"));

            mCommentList.add(localComment);

            if (commentCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                commentCursor.moveToNext();
            }
        }
        commentCursor.close();
    }

    //Code to get eventsandnews from newsandevents
    public void populateNewsAndEvents()
    {
        openWritableDataBase();


        mEventList.clear();
        // Fills mEventList; the start and end fields are kept as the text stored in the table.
        Cursor eventCursor = getData("select * from NewsAndEvent;");
        if (eventCursor.getCount()!=0)
        {
            eventCursor.moveToFirst();

        }
        for (int i=0;i<eventCursor.getCount();i++)
        {
            NewsAndEventInformation localEvent = new NewsAndEventInformation();
            localEvent.EventID = eventCursor.getString(eventCursor.getColumnIndex("EventID"));
            localEvent.Title = eventCursor.getString(eventCursor.getColumnIndex("Title"));
            localEvent.CatID = eventCursor.getString(eventCursor.getColumnIndex("CatID"));
            localEvent.description = eventCursor.getString(eventCursor.getColumnIndex("description"));
            localEvent.CategoryName = eventCursor.getString(eventCursor.getColumnIndex("CategoryName"));
            localEvent.Addedon = eventCursor.getString(eventCursor.getColumnIndex("Addedon"));
            localEvent.StartEvent = eventCursor.getString(eventCursor.getColumnIndex("StartEvent"));
            localEvent.EndEvent = eventCursor.getString(eventCursor.getColumnIndex("EndEvent"));
            localEvent.postedBy = eventCursor.getString(eventCursor.getColumnIndex("postedBy"));

            mEventList.add(localEvent);

            if (eventCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                eventCursor.moveToNext();
            }
        }
        eventCursor.close();
    }

    //Code to get evaluations from StudentEvaluation
    public void populateEvaluation()
    {
        openWritableDataBase();


        mEvaluationList.clear();
        // Fills mEvaluationList with one record per row of StudentEvaluation.
        Cursor evalCursor = getData("select * from StudentEvaluation;");
        if (evalCursor.getCount()!=0)
        {
            evalCursor.moveToFirst();

        }
        for (int i=0;i<evalCursor.getCount();i++)
        {
            EvaluationInformation localEvaluation = new EvaluationInformation();
            localEvaluation.classname = evalCursor.getString(evalCursor.getColumnIndex("classname"));
            localEvaluation.divisionname = evalCursor.getString(evalCursor.getColumnIndex("divisionname"));
            localEvaluation.evalutionid = evalCursor.getString(evalCursor.getColumnIndex("evalutionid"));
            localEvaluation.learningactivity = evalCursor.getString(evalCursor.getColumnIndex("learningactivity"));
            localEvaluation.ratingimage = evalCursor.getString(evalCursor.getColumnIndex("ratingimage"));
            localEvaluation.studentname1 = evalCursor.getString(evalCursor.getColumnIndex("studentname1"));


            mEvaluationList.add(localEvaluation);

            if (evalCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                evalCursor.moveToNext();
            }
        }
        evalCursor.close();
    }

    //Code to get alert from AlertList
    public void populateAlert()
    {
        openWritableDataBase();

        // Both alert lists are cleared together so the records and the category names always come
        // from the same call.
        mAlertList.clear();
        mAlertCategory.clear();

        Cursor alertCursor = getData("select * from AlertList;");
        if (alertCursor.getCount()!=0)
        {
            alertCursor.moveToFirst();

        }
        for (int i=0;i<alertCursor.getCount();i++)
        {
            AlertInformation localAlert = new AlertInformation();
            localAlert.AddedOn1 = alertCursor.getString(alertCursor.getColumnIndex("AddedOn1"));
            localAlert.alertid = alertCursor.getString(alertCursor.getColumnIndex("alertid"));
            localAlert.categoryid = alertCursor.getString(alertCursor.getColumnIndex("categoryid"));
            localAlert.categoryname = alertCursor.getString(alertCursor.getColumnIndex("categoryname"));
            localAlert.classid = alertCursor.getString(alertCursor.getColumnIndex("classid"));
            localAlert.comment = alertCursor.getString(alertCursor.getColumnIndex("comment"));
            localAlert.divisionid = alertCursor.getString(alertCursor.getColumnIndex("divisionid"));
            localAlert.postedBy = alertCursor.getString(alertCursor.getColumnIndex("postedBy"));
            localAlert.staffid = alertCursor.getString(alertCursor.getColumnIndex("staffid"));
            localAlert.yearid = alertCursor.getString(alertCursor.getColumnIndex("yearid"));

            mAlertList.add(localAlert);

            if (alertCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                alertCursor.moveToNext();
            }
        }
        alertCursor.close();
        // The first loop closed the database on its last row, so it is reopened before the second
        // query; with an empty table this open comes while the first handle is still in
        // m_database.
        openWritableDataBase();
        // DISTINCT leaves one row per category name, so three alerts in two categories add two
        // names to mAlertCategory.
        Cursor alertCategoryCursor = getData("select DISTINCT categoryname from AlertList;");
        if (alertCategoryCursor.getCount()!=0)
        {
            alertCategoryCursor.moveToFirst();

        }
        // Counts from 1 to getCount() inclusive, which is one pass per row. The pass for the last
        // row moves the cursor past the end but reads nothing more.
        for (int i=1;i<=alertCategoryCursor.getCount();i++)
        {
            // Reads column 0 because the query selects only categoryname.
            mAlertCategory.add(alertCategoryCursor.getString(0));
            alertCategoryCursor.moveToNext();
        }
        alertCategoryCursor.close();
        m_database.close();
    }

    //Code to get staff replies from CommentsFromPersonalCommentTable
    public void CommentsFromPersonalCommentTable()
    {
        // Fills m_PCComments; the method name matches the table it reads.
        openWritableDataBase();

        m_PCComments.clear();
        // Reads the whole table with no where clause, so every stored comment is loaded whatever
        // its status.
        Cursor commentCursor = getData("select * from CommentsFromPersonalCommentTable");

        if (commentCursor.getCount() != 0) {
            commentCursor.moveToFirst();
        }

        for (int i = 0; i < commentCursor.getCount(); i++) {

            CommentsFromPersonalComment localComment = new CommentsFromPersonalComment();
            localComment.PCNotificationId = commentCursor.getString(commentCursor.getColumnIndex("PCNotificationId"));
            localComment.PCcomment = commentCursor.getString(commentCursor.getColumnIndex("PCcomment"));
            localComment.staffname = commentCursor.getString(commentCursor.getColumnIndex("staffname"));
            localComment.staffid = commentCursor.getString(commentCursor.getColumnIndex("staffid"));
            localComment.staffphotoName = commentCursor.getString(commentCursor.getColumnIndex("staffphotoName"));
            localComment.commentid = commentCursor.getString(commentCursor.getColumnIndex("commentid"));
            localComment.ComentStatus = commentCursor.getString(commentCursor.getColumnIndex("ComentStatus"));
            localComment.addedDate = commentCursor.getString(commentCursor.getColumnIndex("addedDate"));

            m_PCComments.add(localComment);

            if (commentCursor.isLast()) {
                m_database.close();
            } else {
                commentCursor.moveToNext();
            }
        }
        commentCursor.close();
    }

    //Code to get allocated teachers from StudentAllocatedTeacher
    public void populateStaff() {
        openWritableDataBase();

        mStaffList.clear();
        // COLLATE NOCASE sorts names without regard to case, so names starting with "a" and "B"
        // come out in that order instead of capitals first.
        Cursor staffCursor = getData("select * from StudentAllocatedTeacher order by StaffName COLLATE NOCASE");

        if (staffCursor.getCount() != 0) {
            staffCursor.moveToFirst();
        }

        for (int i = 0; i < staffCursor.getCount(); i++) {

            StaffInformation localStaff = new StaffInformation();
            localStaff.staffid = staffCursor.getString(staffCursor.getColumnIndex("staffid"));
            localStaff.StaffName = staffCursor.getString(staffCursor.getColumnIndex("StaffName"));
            // The photoname column goes into the photopath field.
            localStaff.photopath = staffCursor.getString(staffCursor.getColumnIndex("photoname"));

            mStaffList.add(localStaff);

            if (staffCursor.isLast()) {
                m_database.close();
            } else {
                staffCursor.moveToNext();
            }
        }
        staffCursor.close();
    }

    //Code to get notificationcount from NotificationCount
    public ArrayList<String> populateNotification()
    {
        openWritableDataBase();

        ModuleName.clear();
        ModuleNotificationCount.clear();
        // The static NotificationCount is cleared here, so every instance sees the new values once
        // this runs.
        NotificationCount.clear();

        Cursor NCCursor = getData("select * from NotificationCount");
        Log.d("NotificationCount = ", "" +NCCursor.getCount());
        if (NCCursor.getCount()!=0)
        {
            NCCursor.moveToFirst();

        }
        // Unlike the other readers, this loop moves forward on every pass, including the last, and
        // closes the database after the loop.
        for (int i=0;i<NCCursor.getCount();i++)
        {
            ModuleName.add(NCCursor.getString(NCCursor.getColumnIndex("modulename")));
            ModuleNotificationCount.add(NCCursor.getString(NCCursor.getColumnIndex("notificationCount")));
            NotificationCount.add(NCCursor.getString(NCCursor.getColumnIndex("notificationCount")));
            // The cursor is advanced before the log line, which reads only from the lists, so
            // logging needs no cursor position.
            NCCursor.moveToNext();
            // Uses index i, which the same pass just added to both lists, so the lookup is always
            // in range.
            Log.e("ModuleName"+ModuleName.get(i), "ModuleNotificationCount"+NotificationCount.get(i));
        }
        NCCursor.close();
        m_database.close();

        // Returns counts only; callers match them to ModuleName by index.
        return ModuleNotificationCount;
    }

    //Code to get allstaff from AllStaffList
    public void populateAllStaff()
    {
        openWritableDataBase();

        mAllStaffList.clear();
        // With no ORDER BY, rows come in whatever order SQLite returns them, unlike the sorted
        // query in populateStaff.
        Cursor staffCursor = getData("select * from AllStaffList");

        if (staffCursor.getCount()!=0)
        {
            staffCursor.moveToFirst();
        }

        for (int i=0;i<staffCursor.getCount();i++)
        {

            StaffInformation localStaff = new StaffInformation();
            localStaff.staffid = staffCursor.getString(staffCursor.getColumnIndex("staffid"));
            localStaff.StaffName = staffCursor.getString(staffCursor.getColumnIndex("StaffName"));
            localStaff.photopath = staffCursor.getString(staffCursor.getColumnIndex("photoname"));

            mAllStaffList.add(localStaff);

            if (staffCursor.isLast())
            {
                m_database.close();
            } else {
                staffCursor.moveToNext();
            }
        }
        staffCursor.close();
    }

    //Code to get timetable from TimeTable
    public void populateTimeTable()
    {
        openWritableDataBase();

        mTimeTable.clear();
        // Each row is one time period, with a subject and a staff value for each weekday from
        // Monday to Saturday.
        Cursor ttCursor = getData("select * from TimeTable;");
        if (ttCursor.getCount()!=0)
        {
            ttCursor.moveToFirst();
        }
        for (int i=0;i<ttCursor.getCount();i++)
        {
            TimeTableInformation localTimeTable = new TimeTableInformation();
            localTimeTable.TimePeriod = ttCursor.getString(ttCursor.getColumnIndex("TimePeriod"));
            localTimeTable.mon = ttCursor.getString(ttCursor.getColumnIndex("mon"));
            localTimeTable.tue = ttCursor.getString(ttCursor.getColumnIndex("tue"));
            localTimeTable.wed = ttCursor.getString(ttCursor.getColumnIndex("wed"));
            localTimeTable.thu = ttCursor.getString(ttCursor.getColumnIndex("thu"));
            localTimeTable.fri = ttCursor.getString(ttCursor.getColumnIndex("fri"));
            localTimeTable.sat = ttCursor.getString(ttCursor.getColumnIndex("sat"));
            localTimeTable.monstaff = ttCursor.getString(ttCursor.getColumnIndex("monstaff"));
            localTimeTable.tuestaff = ttCursor.getString(ttCursor.getColumnIndex("tuestaff"));
            localTimeTable.wedstaff = ttCursor.getString(ttCursor.getColumnIndex("wedstaff"));
            localTimeTable.thustaff = ttCursor.getString(ttCursor.getColumnIndex("thustaff"));
            localTimeTable.fristaff = ttCursor.getString(ttCursor.getColumnIndex("fristaff"));
            localTimeTable.satstaff = ttCursor.getString(ttCursor.getColumnIndex("satstaff"));

            mTimeTable.add(localTimeTable);

            if (ttCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                ttCursor.moveToNext();
            }
        }
        ttCursor.close();
    }

    /**
     * Names are returned; the matching ids are in GalleryCategoryIdList at the same index.
     */
    public ArrayList<String> getGalleryCategoryList() {
        GalleryCategoryNameList.clear();
        GalleryCategoryIdList.clear();
        openWritableDataBase();
        // Column 0 is the category name and column 1 its id, which the loop reads by position.
        String query = "select albumcategory, albumcatid from GalleryCategory";
        Cursor cursor = getData(query);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                GalleryCategoryNameList.add(cursor.getString(0));
                GalleryCategoryIdList.add(cursor.getString(1));
                if (!cursor.isLast()){
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        close();
        m_database.close();

        return GalleryCategoryNameList;
    }

    /**
     * Same pattern as getGalleryCategoryList, filling GalleryAlbumNameList and GalleryAlbumIdList
     * in step.
     */
    public ArrayList<String> getGalleryAlbumList() {
        GalleryAlbumNameList.clear();
        GalleryAlbumIdList.clear();
        openWritableDataBase();
        // Reads title and id pairs from the table AlbumCategory, not from GalleryCategory.
        String query = "select title, albumid from AlbumCategory";
        Cursor cursor = getData(query);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            for (int i=0;i<cursor.getCount();i++){
                GalleryAlbumNameList.add(cursor.getString(0));
                GalleryAlbumIdList.add(cursor.getString(1));
                if (!cursor.isLast()){
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
        close();
        m_database.close();

        return GalleryAlbumNameList;
    }

    /**
     * Fills mMealList with one MealInformation per row of MealCalender.
     */
    public void populateMealCalender()
    {
        openWritableDataBase();


        mMealList.clear();
        Cursor mealCursor = getData("select * from MealCalender DESC;");
        if (mealCursor.getCount()!=0)
        {
            mealCursor.moveToFirst();

        }
        for (int i=0;i<mealCursor.getCount();i++)
        {
            MealInformation mealInfo = new MealInformation();
            mealInfo.classId = mealCursor.getString(mealCursor.getColumnIndex("classId"));
            // Keeps only the first ten characters, so a 25-character value keeps characters 0 to
            // 9; a value shorter than ten characters throws StringIndexOutOfBoundsException, and a
            // null one throws NullPointerException.
            mealInfo.Addedon1 = mealCursor.getString(mealCursor.getColumnIndex("Addedon1")).substring(0, 10);
            mealInfo.brunch = mealCursor.getString(mealCursor.getColumnIndex("brunch"));
            mealInfo.snacks = mealCursor.getString(mealCursor.getColumnIndex("snacks"));
            mealInfo.lunch = mealCursor.getString(mealCursor.getColumnIndex("lunch"));
            mealInfo.bfast = mealCursor.getString(mealCursor.getColumnIndex("bfast"));
            mealInfo.dinner = mealCursor.getString(mealCursor.getColumnIndex("dinner"));

            mMealList.add(mealInfo);

            // As elsewhere, the database is closed on the last row; if substring throws first, the
            // cursor and database are both left open.
            if (mealCursor.isLast())
            {
                m_database.close();
            }
            else
            {
                mealCursor.moveToNext();
            }
        }
        // Closing the cursor after the loop covers both the empty and the non-empty case.
        mealCursor.close();
    }
}
