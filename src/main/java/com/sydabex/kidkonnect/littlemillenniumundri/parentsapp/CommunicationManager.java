/*
 * Wraps a SOAP 1.1 web service for a parents' app. Each public method builds a request for one
 * service operation from its string arguments, sends it with ksoap2 to one fixed endpoint, and
 * returns either the raw response XML or a single field read from it. Most methods repeat the same
 * inline steps: a SoapObject with named properties, a .NET-style envelope, an HttpTransportSE with
 * debug dumps, then XmlParser.parse on the response dump. The profile-picture and school-logo
 * calls instead go through SoapHelper and walk its static pull parser in a paired parsing method.
 * Constructing an instance reads the school and branch ids from SharedPreferences into static
 * fields that every instance shares.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommunicationManager {

    /**
     * Used as the namespace of every request object, and prefixed to every operation name below to
     * form its SOAP action, so a change here changes every action header this class sends.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    /**
     * The one endpoint every call in this class posts to, through both the inline HttpTransportSE
     * code and SoapHelper.
     */
    public static final String SERVER_URL = "https://api.example/mobile/attendance.asmx";

    /**
     * Each operation is declared as a pair: the method name becomes the request element, and the
     * SOAP action is NAMESPACE followed by that name. Both strings must stay spelled exactly as
     * the service spells them, including unusual forms such as Evalution, Gallary and Calender
     * further down.
     */
    private static final String METHOD_GET_STUDENT_ALLOCATED_TEACHER = "mobile_GetStudentAllocatedTeacher";
    private static final String SOAP_ACTION_GET_STUDENT_ALLOCATED_TEACHER = NAMESPACE + METHOD_GET_STUDENT_ALLOCATED_TEACHER;
    public static final String METHOD_UpdateStudentTeacherProfilePic = "UpdateStudentTeacherProfilePic";
    public static final String SOAP_ACTION_UpdateStudentTeacherProfilePic = NAMESPACE + METHOD_UpdateStudentTeacherProfilePic;
    private static final String METHOD_GET_STUDENT_TIMETABLE = "mobile_GetStudentTimeTable";
    private static final String SOAP_ACTION_GET_STUDENT_TIMETABLE = NAMESPACE + METHOD_GET_STUDENT_TIMETABLE;
    private static final String METHOD_GET_MOBILE_STUDENTATTENDANCEINFO = "mobile_GetStudentAttendanceInfo";
    private static final String SOAP_ACTION_GET_MOBILE_STUDENTATTENDANCEINFO = NAMESPACE + METHOD_GET_MOBILE_STUDENTATTENDANCEINFO;
    private static final String METHOD_GET_MOBILE_STUDENTDIARYINFO = "mobile_GetStudentDiaryInfo";
    private static final String SOAP_ACTION_GET_MOBILE_STUDENTDIARYINFO = NAMESPACE + METHOD_GET_MOBILE_STUDENTDIARYINFO;
    private static final String METHOD_POST_STUDENT_FEEDBACK = "mobile_PostStudentFeedback";
    private static final String SOAP_ACTION_POST_STUDENT_FEEDBACK = NAMESPACE + METHOD_POST_STUDENT_FEEDBACK;
    private static final String METHOD_POST_FILE = "mobile_SendFile";
    private static final String SOAP_ACTION_POST_FILE = NAMESPACE + METHOD_POST_FILE;
    private static final String METHOD_GET_MOBILE_STUDENTPROFILEINFO = "mobile_GetStudentProfileInfo";
    private static final String SOAP_ACTION_GET_MOBILE_STUDENTPROFILEINFO = NAMESPACE + METHOD_GET_MOBILE_STUDENTPROFILEINFO;
    private static final String METHOD_GET_MOBILE_STUDENT_PERSONALCOMMENT = "mobile_GetStudentPersonalComment";
    private static final String SOAP_ACTION_GET_MOBILE_STUDENT_PERSONALCOMMENT = NAMESPACE + METHOD_GET_MOBILE_STUDENT_PERSONALCOMMENT;
    public static final String METHOD_GET_MOBILE_STUDENT_EVENT = "mobile_GetStudentEvent";
    public static final String SOAP_ACTION_GET_MOBILE_STUDENT_EVENT = NAMESPACE + METHOD_GET_MOBILE_STUDENT_EVENT;
    private static final String METHOD_GET_MOBILE_STUDENT_EVALUATION = "mobile_GetStudentEvalution";
    private static final String SOAP_ACTION_GET_MOBILE_STUDENT_EVALUATION = NAMESPACE + METHOD_GET_MOBILE_STUDENT_EVALUATION;
    private static final String METHOD_GET_MOBILE_ALERTS = "mobile_GetStudentAlert";
    private static final String SOAP_ACTION_GET_MOBILE_ALERTS = NAMESPACE + METHOD_GET_MOBILE_ALERTS;
    private static final String METHOD_GET_STUDENT_MEAL_CAENDER = "mobile_GetStudentMealCalender";
    private static final String SOAP_ACTION_GET_STUDENT_MEAL_CAENDER = NAMESPACE + METHOD_GET_STUDENT_MEAL_CAENDER;
    private static final String METHOD_GET_ALBUM = "mobile_GetAlbumByCategoryID";
    private static final String SOAP_ACTION_GET_ALBUM = NAMESPACE + METHOD_GET_ALBUM;
    private static final String METHOD_GET_GALLARY_CATEGORY = "mobile_GetGallaryCategory";
    private static final String SOAP_ACTION_GET_GALLARY_CATEGORY = NAMESPACE + METHOD_GET_GALLARY_CATEGORY;
    private static final String METHOD_GET_ALBUM_PHOTOS = "mobile_GetAlbumPhotosbyID";
    private static final String SOAP_ACTION_GET_ALBUM_PHOTOS = NAMESPACE + METHOD_GET_ALBUM_PHOTOS;
    private static final String METHOD_GET_ADMIN_STAFF_DETAILS = "mobile_GetAdminStaffDetails";
    private static final String SOAP_ACTION_GET_ADMIN_STAFF_DETAILS = NAMESPACE + METHOD_GET_ADMIN_STAFF_DETAILS;
    private static final String METHOD_GET_COMMENTS_FROM_PC = "mobile_GetCommentsfromPersonalComment";
    private static final String SOAP_ACTION_GET_COMMENTS_FROM_PC = NAMESPACE + METHOD_GET_COMMENTS_FROM_PC;
    private static final String METHOD_POST_REPLAY_COMMENTS_FROM_PC = "mobile_PostCommentsReply";
    private static final String SOAP_ACTION_POST_REPLAY_COMMENTS_FROM_PC = NAMESPACE + METHOD_POST_REPLAY_COMMENTS_FROM_PC;
    private static final String METHOD_REGISTER_DEVICE = "mobile_RegisterDeviceForNotification";
    private static final String SOAP_ACTION_REGISTER_DEVICE = NAMESPACE + METHOD_REGISTER_DEVICE;
    private static final String METHOD_GET_NOTIFICATION_COUNT = "Mobile_GetNotificationCount";
    private static final String SOAP_ACTION_GET_NOTIFICATION_COUNT = NAMESPACE + METHOD_GET_NOTIFICATION_COUNT;
    private static final String METHOD_CLEAR_NOTIFICATION_COUNT = "Mobile_ClearNotificationCount";
    private static final String SOAP_ACTION_CLEAR_NOTIFICATION_COUNT = NAMESPACE + METHOD_CLEAR_NOTIFICATION_COUNT;
    private static final String METHOD_GET_ALL_SCHOOLNAME = "GetAllSchoolName";
    private static final String SOAP_ACTION_GET_ALL_SCHOOLNAME = NAMESPACE + METHOD_GET_ALL_SCHOOLNAME;
    private static final String METHOD_GET_ALL_BRANCHES = "GetAllBranches";
    private static final String SOAP_ACTION_GET_ALL_BRANCHES = NAMESPACE + METHOD_GET_ALL_BRANCHES;
    public static final String METHOD_GET_PARENT_LOGIN = "GetParentLogin";
    public static final String SOAP_ACTION_GET_PARENT_AUTHENTICATION = NAMESPACE + METHOD_GET_PARENT_LOGIN;
    /**
     * Despite the constant's name, this is the UpdateYearIdForParent operation, and both
     * getYearData variants send it.
     */
    private static final String METHOD_GET_ALL_YEAR = "UpdateYearIdForParent";
    private static final String SOAP_ACTION_GET_ALL_YEAR = NAMESPACE + METHOD_GET_ALL_YEAR;
    private static final String METHOD_GET_ALL_STAFFLIST = "mobile_GetAllStaffList";
    private static final String SOAP_ACTION_GET_ALL_STAFFLIST = NAMESPACE + METHOD_GET_ALL_STAFFLIST;
    public static final String METHOD_EditParentProfile = "EditParentProfile";
    public static final String SOAP_ACTION_EditParentProfile = NAMESPACE + METHOD_EditParentProfile;
    // the method name carries a trailing space, the soap action does not
    public static final String METHOD_GetActivityCenter = "Mobile_getTimelinedatebyParentId ";
    public static final String SOAP_ACTION_GetActivityCenter = NAMESPACE + "Mobile_getTimelinedatebyParentId";
    public static final String METHOD_GetAllAdminDetalis = "GetAllAdminDetalis";
    public static final String SOAP_ACTION_GetAllAdminDetalis = NAMESPACE + METHOD_GetAllAdminDetalis;
    public static final String METHOD_LikeUnLikeActivity = "Mobile_LikeUnlikeTimeline";
    public static final String SOAP_ACTION_LikeUnLikeActivity = NAMESPACE + METHOD_LikeUnLikeActivity;
    public static final String METHOD_getReachedJourneyinfo="getReachedJourneyinfo";
    public static final String SOAP_ACTION_getReachedJourneyinfo = NAMESPACE + METHOD_getReachedJourneyinfo;


    private static final String METHOD_MOBILE_GetSchoolLogo = "mobile_GetSchoolLogo";
    private static final String SOAP_ACTION_MOBILE_GetSchoolLogo = NAMESPACE + METHOD_MOBILE_GetSchoolLogo;

    public static final String METHOD_MOBILE_GetFrontAlbumForManageGallery = "Mobile_GetFrontAlbumForManageGallery";
    public static final String SOAP_ACTION_MOBILE_GetFrontAlbumForManageGallery = NAMESPACE + METHOD_MOBILE_GetFrontAlbumForManageGallery;

    public static final String METHOD_MOBILE_GetAlbumPhotosWithLikebyID = "mobile_GetAlbumPhotosWithLikebyID";
    public static final String SOAP_ACTION_MOBILE_GetAlbumPhotosWithLikebyID = NAMESPACE + METHOD_MOBILE_GetAlbumPhotosWithLikebyID;

    public static final String METHOD_MOBILE_LikeUnlikeAlbumPhotobyID = "mobile_LikeUnlikeAlbumPhotobyID";
    public static final String SOAP_ACTION_MOBILE_LikeUnlikeAlbumPhotobyID = NAMESPACE + METHOD_MOBILE_LikeUnlikeAlbumPhotobyID;

    public static final String METHOD_GET_PARENT_STATUS = "Mobile_GetParentstatusPass";
    public static final String SOAP_ACTION_GET_PARENT_STATUS = NAMESPACE + METHOD_GET_PARENT_STATUS;


    public static final String METHOD_MOBILE_GetStudentAbsenteeList = "Mobile_GetStudentAbsenteeList";
    public static final String SOAP_ACTION_MOBILE_GetStudentAbsenteeList = NAMESPACE + METHOD_MOBILE_GetStudentAbsenteeList;

    private static final String METHOD_POST_STUDENT_ABSENTEE  = "mobile_PostStudentAbsentee";
    private static final String SOAP_ACTION_POST_STUDENT_ABSENTEE  = NAMESPACE + METHOD_POST_STUDENT_ABSENTEE;



    public static final String METHOD_Mobile_ExtractQuesForPractice = "Mobile_ExtractQuesForPractice";
    public static final String SOAP_ACTION_Mobile_ExtractQuesForPractice = NAMESPACE + METHOD_Mobile_ExtractQuesForPractice;

    public static final String METHOD_Mobile_StartSelectedclassTest = "Mobile_StartSelectedclassTest";
    public static final String SOAP_ACTION_Mobile_StartSelectedclassTest = NAMESPACE + METHOD_Mobile_StartSelectedclassTest;

    public static final String METHOD_Mobile_GetClassTestDetails = "Mobile_GetClassTestDetails";
    public static final String SOAP_ACTION_Mobile_GetClassTestDetails = NAMESPACE + METHOD_Mobile_GetClassTestDetails;

    public static final String METHOD_Mobile_ParentLikeUnlike = "Mobile_ParentLikeUnlike";
    public static final String SOAP_ACTION_Mobile_ParentLikeUnlike = NAMESPACE + METHOD_Mobile_ParentLikeUnlike;

  // for Practice test
    public static final String METHOD_Mobile_GetPracticeTestDetail = "Mobile_GetPracticeTestDetail";
    public static final String SOAP_ACTION_Mobile_GetPracticeTestDetail = NAMESPACE + METHOD_Mobile_GetPracticeTestDetail;

    // for Get Holiday Details
    public static final String METHOD_Mobile_GetHolidayDetails = "Mobile_GetHolidayDetails";
    public static final String SOAP_ACTION_Mobile_GetHolidayDetails = NAMESPACE + METHOD_Mobile_GetHolidayDetails;




    /**
     * Used to open SharedPreferences. GetParentstatus also reads a string resource through it to
     * pick its preferences file.
     */
    Context m_context;
    ConfigurationParameter m_config;
    /**
     * Points at the preferences file opened most recently: "preferences" after construction, and
     * the file named by R.string.PREF once GetParentstatus has run.
     */
    SharedPreferences shared_pref;
    /**
     * Static, so all instances share these two ids and each new instance overwrites them with the
     * stored values. The request methods shown take their ids as arguments and do not read these
     * fields.
     */
    public static String m_schoolId = "";
    public static String m_branchId = "";
    String m_staffId = "";

    /**
     * Package-private and needs a live Context because preferences are read right away, so
     * constructing an instance also resets the shared static school and branch ids.
     */
    CommunicationManager(Context context) {
        m_context = context;
        m_config = ConfigurationParameter.getInstance();
        getShared_Preferences();
    }

    private void getShared_Preferences() {

        // Missing keys fall back to the string "0", so before anything is stored both ids read as
        // "0" rather than as an empty string.
        shared_pref = m_context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        m_schoolId = shared_pref.getString("SchoolId", "0");

        m_branchId = shared_pref.getString("BranchId", "0");
    }

    /*******************
     * SETUP APIS
     ***********************/
    public String GetAllSchoolName() throws Exception {

        // Sends a GetAllSchoolName request with no properties. It returns the parser's
        // m_schoolAuthResult after parsing, or "invalid" when the response text equals "null".
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            // A SoapObject with no properties; its method name becomes the body element of the
            // call.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALL_SCHOOLNAME);

            // Builds a SOAP 1.1 envelope. dotNet = true makes ksoap2 write the request's child
            // elements the way ASP.NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            // ksoap2 records requestDump and responseDump only while debug is on, and this method
            // reads its result from responseDump rather than from the envelope, so turning debug
            // off would leave nothing to parse.
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            // Prepends this XML declaration to the outgoing request.
            ht.setXmlVersionTag(XML);
            // A blocking HTTP POST whose SOAPAction header is the namespace plus the method name.
            // Android refuses network access on the main thread, so callers must run this off it.
            ht.call(SOAP_ACTION_GET_ALL_SCHOOLNAME, envelope);
            // Keeps the raw XML text of the reply. The envelope's deserialized body is not used.
            m_response = ht.responseDump;

        } catch (Exception e) {
            // Any failure in building or sending is only printed here, so m_response stays the
            // empty string it started as.
            e.printStackTrace();
        } finally {
            // The log tag is the literal text shown, not the evaluated class name, so logcat must
            // be filtered on that exact string.
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        // Compares with the four-character text "null", not with a null reference. An empty
        // m_response left by a failed call passes this test and goes to the parser.
        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            // The school list comes back through the same parser field that GetAllBranches and
            // getAllStaffList read.
            m_auth_status = m_parser.m_schoolAuthResult;
        }
        return m_auth_status;
    }

    /**
     * Follows the same steps as GetAllSchoolName but with one schoolid property. It returns the
     * same m_schoolAuthResult field, so the two responses differ only by which operation was
     * requested.
     */
    public String GetAllBranches(String schoolid) throws Exception {
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALL_BRANCHES);
            // Property names are the element names the service binds to its parameters, so the
            // exact spelling and case of schoolid matter.
            request.addProperty("schoolid", schoolid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALL_BRANCHES, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_schoolAuthResult;

        }
        return m_auth_status;

    }

    /**
     * Sends school, branch and credentials to the login operation. It returns the parser's
     * m_parentsAuthResult, or an empty string when no response dump was captured.
     */
    public String AuthenticateParents(String schoolid, String branchid, String username, String password) throws Exception {
        String m_auth_status = "";
        HttpTransportSE ht = null;
        // Starts as null here, unlike in the setup calls, so the null check below is what skips
        // parsing after a failed call.
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_PARENT_LOGIN);

            // ksoap2 serializes properties in the order they are added, so the four properties
            // appear in the request in this order.
            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("username", username);
            request.addProperty("password", password);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_PARENT_AUTHENTICATION, envelope);
            m_response = ht.responseDump;


        } catch (Exception e) {
            // After a failure m_response stays null, so parsing is skipped and the empty status is
            // returned.
            e.printStackTrace();
        } finally {
            // the request carries the password, so only the response is logged
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (m_response != null) {
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_parentsAuthResult;
        }


        return m_auth_status;
    }

    /**
     * Sends the UpdateYearIdForParent request and returns the parser's m_parentsAuthResult, the
     * field AuthenticateParents also reads. getYearData sends the identical request but returns
     * m_ParentYear instead.
     */
    public String getYearData1(String schoolid, String branchid, String studentid) throws Exception {
        String m_auth_status = "";
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALL_YEAR);


            request.addProperty("schoolid", schoolid);
            // The branch id is sent under the key "branched", and the service receives that
            // spelling. The same key is used in getYearData.
            request.addProperty("branched", branchid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALL_YEAR, envelope);
            m_response = ht.responseDump;


        } catch (Exception e) {
            // On failure m_response stays null, the parser is never fed, and the empty status is
            // returned.
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (m_response != null) {
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_parentsAuthResult;
        }


        return m_auth_status;
    }


    /**
     * Returns m_ParentYear from a fresh parser. When the call fails the parser is never fed, so
     * the result is whatever that field holds in a new XmlParser.
     */
    public String getYearData(String schoolid, String branchid, String studentid) throws Exception {
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALL_YEAR);


            request.addProperty("schoolid", schoolid);
            request.addProperty("branched", branchid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALL_YEAR, envelope);
            m_response = ht.responseDump;


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        // Only a non-null dump is parsed, but the return below reads the parser field either way.
        if (m_response != null) {
            m_parser.parse(m_response);
        }


        return m_parser.m_ParentYear;
    }

    //AllStaffList
    public String getAllStaffList(String schoolid, String branchid, String yearId) throws Exception {

        // Sends school, branch and year ids to the all-staff operation. It returns
        // m_schoolAuthResult after parsing, or "invalid" when the response is the text "null".
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALL_STAFFLIST);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            // The year id goes under lower-case "yearid", the key every year-scoped call in this
            // class uses.
            request.addProperty("yearid", yearId);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALL_STAFFLIST, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_schoolAuthResult;
        }
        return m_auth_status;
    }


    /**
     * Sends the four ids and returns the raw response XML, not a parser field. The parsed values
     * stay in the local parser.
     */
    public String StudentProfileInfo(String schoolid, String branchid, String yearid, String studentid) throws Exception {

        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENTPROFILEINFO);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENTPROFILEINFO, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    /**
     * Sends currentDate and lastDate under their own names, unlike the diary, comment, event and
     * alert calls, which map them onto Sdate and Edate. It returns the raw dump; a null response
     * skips parsing and null is returned.
     */
    public String StudentAttendanceInfo(String schoolid, String branchid, String yearid, String studentid, String currentDate, String lastDate) throws Exception {
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENTATTENDANCEINFO);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            request.addProperty("currentDate", currentDate);
            request.addProperty("lastDate", lastDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENTATTENDANCEINFO, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (m_response != null) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    //TimeLine Diary
    public String StudentDiaryInfo(String schoolid, String branchid, String yearid, String studentid, String currentDate, String lastDate) throws Exception {

        // Returns the raw diary response XML for one student over the given date range.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENTDIARYINFO);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            // Sdate, the start of the range, takes lastDate and Edate, the end, takes currentDate,
            // so lastDate is expected to be the earlier date. For a week back from today, lastDate
            // is seven days before currentDate and becomes Sdate.
            request.addProperty("Sdate", lastDate);
            request.addProperty("Edate", currentDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENTDIARYINFO, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //Personal comments
    public String StudentPersonalComment(String schoolid, String branchid, String yearid, String studentid, String currentDate, String lastDate) throws Exception {

        // Returns the raw personal-comment response XML for one student over the given date range.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENT_PERSONALCOMMENT);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            // Uses the same mapping as the diary call: the range starts at lastDate and ends at
            // currentDate.
            request.addProperty("Sdate", lastDate);
            request.addProperty("Edate", currentDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENT_PERSONALCOMMENT, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //StudentEventList
    public String StudentEvent(String schoolid, String branchid, String yearid, String studentid, String currentDate, String lastDate) throws Exception {

        // Returns the raw event response XML. Its method name and action constants are public,
        // unlike most of the read operations.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENT_EVENT);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            // lastDate again fills Sdate and currentDate fills Edate.
            request.addProperty("Sdate", lastDate);
            request.addProperty("Edate", currentDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENT_EVENT, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //Evaluation of activity
    public String StudentEvaluation(String schoolid, String branchid, String yearid, String studentid) throws Exception {

        // Takes no date range, only the four ids, and returns the raw evaluation response.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_STUDENT_EVALUATION);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_STUDENT_EVALUATION, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //Alerts
    public String StudentAlerts(String schoolid, String branchid, String yearid, String studentid, String currentDate, String lastdate) throws Exception {

        // Returns the raw alerts response for one student over a date range.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_MOBILE_ALERTS);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            // The parameter here is lastdate in lower case; it still fills Sdate, the start of the
            // range.
            request.addProperty("Sdate", lastdate);
            request.addProperty("Edate", currentDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_MOBILE_ALERTS, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //Post Feedback
    public String postFeedback(String sender_name, String schoolid, String branchid, String yearid, String studentid, String staffid, String feedback) throws Exception {

        // Posts a text comment from the named parent to one staff member and returns the raw
        // reply.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_POST_STUDENT_FEEDBACK);

            // The sender's name goes under parentname. sendFile and postAbsentee use the same key
            // layout, from parentname through comment.
            request.addProperty("parentname", sender_name);
            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);
            request.addProperty("staffid", staffid);
            request.addProperty("comment", feedback);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_POST_STUDENT_FEEDBACK, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_response;
    }

    //Send File
    public String sendFile(String senderName, String schoolId, String branchId, String yearId, String studentId,
                           String staffId, String messageStr, String base64String) throws Exception {
        // Works like postFeedback plus the file, sent as a base64 string under imageUrl. The whole
        // encoded file travels inside the SOAP body, so the request grows with the file.
        String responseDump = null;
        HttpTransportSE ht = null;
        XmlParser m_parser = new XmlParser();
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_POST_FILE);

            request.addProperty("parentname", senderName);
            request.addProperty("schoolid", schoolId);
            request.addProperty("branchid", branchId);
            request.addProperty("yearid", yearId);
            request.addProperty("studentid", studentId);
            request.addProperty("staffid", staffId);
            request.addProperty("comment", messageStr);
            request.addProperty("imageUrl", base64String);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_POST_FILE, envelope);
            responseDump = ht.responseDump;
        } catch (IllegalArgumentException iae) {
            responseDump = "illegal_smileys";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // With debug on, requestDump contains the full base64 payload, so this log line is as
            // long as the encoded file.
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        // The sentinel is not null, so it too reaches the parser before it is returned. Only a
        // general failure, which leaves null, skips parsing.
        if (responseDump != null) {
            m_parser.parse(responseDump);

        }
        return responseDump;

    }

    //Allocated teacher
    public String StudentAllocatedTeacher(String schoolid, String branchid, String yearid, String studentid) throws Exception {

        // Sends the four ids to the allocated-teacher operation and returns the raw response XML.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_STUDENT_ALLOCATED_TEACHER);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_STUDENT_ALLOCATED_TEACHER, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    /**
     * Uses the same key layout as postFeedback, with the reason under comment, but handles failure
     * its own way. responseDump is assigned on every path, so this method returns the reply, the
     * sentinel "illegal_smileys" or an empty string, and never null.
     */
    public String postAbsentee(String parentName, String schoolId, String branchId, String yearId, String studentId,
                               String staffId, String absenteeReason) throws Exception {
        // Declared without a value: each of the three paths below assigns it, and the compiler's
        // definite-assignment check depends on that before the later uses.
        String responseDump;
        HttpTransportSE ht = null;
        XmlParser m_parser = new XmlParser();
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_POST_STUDENT_ABSENTEE);

            request.addProperty("parentname", parentName);
            request.addProperty("schoolid", schoolId);
            request.addProperty("branchid", branchId);
            request.addProperty("yearid", yearId);
            request.addProperty("studentid", studentId);
            request.addProperty("staffid", staffId);
            request.addProperty("comment", absenteeReason);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_POST_STUDENT_ABSENTEE, envelope);
            responseDump = ht.responseDump;
        } catch (IllegalArgumentException iae) {
            // Matches sendFile's handling, so callers can test for the same sentinel from either
            // upload.
            responseDump = "illegal_smileys";
        } catch (Exception e) {
            e.printStackTrace();
            // A general failure yields an empty string, which the check below treats as no
            // response.
            responseDump = "";
        }
        // Logging sits after the try rather than in a finally, and the second line logs the local
        // responseDump, so the sentinel or empty string is what appears in the log.
        Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
        Log.i("getClass().getSimpleName()", "responseDump : " + responseDump);
        // Only a real reply is parsed. The empty string and the sentinel skip parsing and are
        // returned unchanged.
        if (!responseDump.equals("") && !responseDump.equals("illegal_smileys")) {
            m_parser.parse(responseDump);

        }
        Log.e("response", responseDump);
        return responseDump;
    }
    //StudentTimetable
    public String StudentTimetable(String schoolid, String branchid, String yearid, String studentid) throws Exception {

        // Sends the four ids to the timetable operation and returns the raw response XML.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_STUDENT_TIMETABLE);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_STUDENT_TIMETABLE, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    //Get Gallery Category
    public String GetGallaryCategory(String schoolid, String branchid, String yearid) throws Exception {

        // Scoped by year rather than by student: only school, branch and year are sent, and the
        // raw category list is returned.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_GALLARY_CATEGORY);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_GALLARY_CATEGORY, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    //Get Album
    public String GetAlbumByCategoryID(String schoolid, String branchid, String yearid, String gallarycatid) throws Exception {

        // The argument gallarycatid is sent under the key gallerycatid, which is spelled
        // differently from the parameter. It returns the raw album list for that category.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALBUM);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("gallerycatid", gallarycatid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALBUM, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    //Get Album Photos
    public String GetAlbumPhotos(String schoolid, String branchid, String yearid, String albumid) throws Exception {
        // Fetches one album's photos by album id within a school, branch and year, and returns the
        // raw XML.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ALBUM_PHOTOS);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("albumid", albumid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ALBUM_PHOTOS, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    //Get Album Photos with LIKE
    public String GetAlbumPhotosByID(String schoolid, String albumid, String studentid) throws Exception {
        // Sends only school, album and student ids, with no branch or year, to the
        // photos-with-like operation. The student id is what its request adds over GetAlbumPhotos.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_MOBILE_GetAlbumPhotosWithLikebyID);

            request.addProperty("schoolid", schoolid);
            request.addProperty("albumid", albumid);
            request.addProperty("studentid", studentid);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_MOBILE_GetAlbumPhotosWithLikebyID, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }


    //Get Student Meal Calender
    public String StudentMealCalender(String schoolid, String branchid, String yearid, String studentid) throws Exception {

        // Sends the four ids to the meal-calendar operation and returns the raw response XML.
        HttpTransportSE ht = null;
        String m_response = null;
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_STUDENT_MEAL_CAENDER);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("studentid", studentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_STUDENT_MEAL_CAENDER, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
        }
        return m_response;
    }

    /**
     * Uploads a base64 image for a student through SoapHelper rather than the inline transport. It
     * returns the text of the UpdateStudentTeacherProfilePicResult element, or "error" if that
     * element never appears.
     */
    public String UpdateStudentTeacherProfilePic(String schoolId, String branchId, String yearId, String studentId, String base64String) throws Exception {
        SoapHelper soapHelper = new SoapHelper();

        // LinkedHashMap keeps the properties in insertion order, so any iteration over the map
        // sees schoolid first and imgStream last.
        LinkedHashMap<String, String> pro = new LinkedHashMap<>();

        pro.put("schoolid", schoolId);
        pro.put("branchid", branchId);
        pro.put("yearid", yearId);
        // The student id fills student_teacherid and is_student is fixed to "true", so this method
        // only ever sends the student form of the request.
        pro.put("student_teacherid", studentId);
        pro.put("is_student", "true");
        pro.put("imgStream", base64String);


        // getSoapRequest returns the first parser event. The parsing method continues from that
        // event by reading SoapHelper.xmlPullParser, so nothing may replace that static parser
        // between the two calls.
        return parsingUpdateStudentTeacherProfilePic(soapHelper.getSoapRequest(NAMESPACE, METHOD_UpdateStudentTeacherProfilePic, SERVER_URL, SOAP_ACTION_UpdateStudentTeacherProfilePic, pro));
    }

    /**
     * Walks pull-parser events until END_DOCUMENT, remembering the name of the latest start tag,
     * and takes a TEXT event under UpdateStudentTeacherProfilePicResult as the result. For a reply
     * holding that element with text T, the START_TAG event sets NodeName, the next TEXT event
     * stores T, and T is returned.
     */
    String parsingUpdateStudentTeacherProfilePic(int eventType) {
        // Returned unchanged when the result element never appears, including when the first event
        // passed in is already END_DOCUMENT.
        String responseDump = "error";
        String NodeName = "";

        /*start loop*/
        while (eventType != XmlPullParser.END_DOCUMENT) {

            // Only START_TAG and TEXT events are examined. End tags and all other events fall
            // straight through to advancing the parser.
            if (eventType == XmlPullParser.START_TAG) {
                NodeName = SoapHelper.xmlPullParser.getName();

            } else if (eventType == XmlPullParser.TEXT) {


                // NodeName is not cleared on end tags, so it names the last opened element for
                // every later text event until another start tag arrives.
                if (NodeName.equals("UpdateStudentTeacherProfilePicResult")) {
                    responseDump = SoapHelper.xmlPullParser.getText();
                }
            }

            // Advancing happens after the checks, so the event passed in by the caller is examined
            // before the first call to next.
            try {
                eventType = SoapHelper.xmlPullParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // A parser error ends the loop by forcing END_DOCUMENT, so whatever has been found
                // so far is returned instead of an exception.
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
        /*end loop*/
        SoapHelper.xmlPullParser = null;
        // The static SoapHelper parser has been set to null by this point, so the event stream can
        // only be read once.
        return responseDump;
    }

    public String getAdminStaffList(String schoolid, String branchid, String yearId) throws Exception {

        // Sends school, branch and year ids to the admin-staff operation and parses the reply into
        // a local parser.
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_ADMIN_STAFF_DETAILS);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_ADMIN_STAFF_DETAILS, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_auth_status;

    }

    public String GetCommentsFromPersonalComment(String schoolid, String branchid, String yearid, String staffid, String comentid) throws Exception {

        // Fetches the replies under one personal comment, identified by staff and comment id. When
        // the response is anything but the text "null", it returns the raw dump captured in the
        // finally block; otherwise it returns "invalid".
        HttpTransportSE ht = null;
        String responseDump = "";
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_COMMENTS_FROM_PC);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("staffid", staffid);
            // The key is spelled comentid, matching the parameter, and PostCommentsReply uses the
            // same spelling.
            request.addProperty("comentid", comentid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_COMMENTS_FROM_PC, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
            // Copied in the finally block so the raw dump is available below. On success it holds
            // the same text as m_response.
            responseDump = ht.responseDump;
        }


        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            m_auth_status = responseDump;
        }
        return m_auth_status;

    }

    /**
     * Posts strComment as a reply under comentid for one student and staff member. It returns the
     * parser's m_replayStatus, or "invalid" when the response is the text "null".
     */
    public String PostCommentsReply(String schoolid, String branchid, String yearid, String staffid, String comentid, String studentid, String strComment) throws Exception {
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_POST_REPLAY_COMMENTS_FROM_PC);

            request.addProperty("schoolid", schoolid);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("staffid", staffid);
            request.addProperty("comentid", comentid);
            request.addProperty("studentid", studentid);
            request.addProperty("strComment", strComment);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_POST_REPLAY_COMMENTS_FROM_PC, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_replayStatus;
        }
        return m_auth_status;

    }

    //Set Device Registration
    public String RegisterDeviceForNotification(String schoolid, String studentid, String regid, String device_type, String android_id) throws Exception {
        // Registers a push token for a student's device. When the reply is not the text "null",
        // the raw reply itself is returned as the status.
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        // Android's Log throws when the message is null, so android_id must be non-null before
        // anything is sent.
        Log.e("android id", android_id);
        XmlParser m_parser = new XmlParser();
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_REGISTER_DEVICE);

            request.addProperty("schoolid", schoolid);
            request.addProperty("studentid", studentid);
            // The token goes under deviceTokan and the device id under deviceUniqueId; the service
            // receives these keys exactly as spelled.
            request.addProperty("deviceTokan", regid);
            request.addProperty("devicetype", device_type);
            request.addProperty("deviceUniqueId", android_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_REGISTER_DEVICE, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);
            m_auth_status = m_response;
        }
        return m_auth_status;
    }

    //getNotificationCount
    public String GetNotificationCount(String schoolid, String studentId, String branchid, String yearid) throws Exception {
        // The argument order is school, student, branch, year, which differs from the school,
        // branch, year, student order of the student-info calls, so callers must match it
        // positionally.
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_NOTIFICATION_COUNT);

            request.addProperty("schoolid", schoolid);
            request.addProperty("studentid", studentId);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_NOTIFICATION_COUNT, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_auth_status;

    }

    //clearNotification
    public String ClearNotificationCount(String schoolid, String studentId, String branchid, String yearid, String moduleName) throws Exception {
        // Uses the same argument order as GetNotificationCount, plus moduleName, which is sent as
        // given.
        HttpTransportSE ht = null;
        String m_response = "";
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_CLEAR_NOTIFICATION_COUNT);

            request.addProperty("schoolid", schoolid);
            request.addProperty("studentid", studentId);
            request.addProperty("branchid", branchid);
            request.addProperty("yearid", yearid);
            request.addProperty("moduleName", moduleName);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_CLEAR_NOTIFICATION_COUNT, envelope);
            m_response = ht.responseDump;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i("getClass().getSimpleName()", "requestDump : " + ht.requestDump);
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }

        if (!m_response.equals("null")) {
            m_parser.parse(m_response);

        }
        return m_auth_status;

    }

    /**
     * Checks the parent's status using the password saved in preferences. It returns the parser's
     * m_parentStatus, "error" if the call threw, or "invalid" if the call succeeded but left no
     * dump.
     */
    public String GetParentstatus(String m_schoolID, String m_studentID, String m_branchID, String m_yearID) throws Exception {

        HttpTransportSE ht = null;
        String m_response = null;
        String m_auth_status = "invalid";
        XmlParser m_parser = new XmlParser();
        // Replaces the shared_pref field with the file named by R.string.PREF, so after this call
        // the field no longer points at the "preferences" file the constructor opened.
        shared_pref = m_context.getSharedPreferences(m_context.getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
        // A missing password is sent as the literal text "NO".
        String password = shared_pref.getString("password", "NO");
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_PARENT_STATUS);

            request.addProperty("schoolid", m_schoolID);
            request.addProperty("studentid", m_studentID);
            request.addProperty("branchid", m_branchID);
            request.addProperty("yearid", m_yearID);
            request.addProperty("password", password);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            ht = new HttpTransportSE(SERVER_URL);
            ht.debug = true;
            String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            ht.setXmlVersionTag(XML);
            ht.call(SOAP_ACTION_GET_PARENT_STATUS, envelope);
            m_response = ht.responseDump;
        } catch (Exception e) {
            e.printStackTrace();
            // Setting an empty string marks the failure for the length check below, which then
            // skips parsing and keeps "error".
            m_response="";
            m_auth_status = "error";
        } finally {
            // the request carries the password, so only the response is logged
            Log.i("getClass().getSimpleName()", "responseDump : " + ht.responseDump);
        }


        // Null and empty both count as no response. A null dump from a successful call leaves the
        // status at "invalid", and an empty one from a failed call leaves it at "error".
        if (m_response != null && m_response.length() != 0) {
            Log.e("response not null","kk");
            m_parser.parse(m_response);
            m_auth_status = m_parser.m_parentStatus;
            Log.d("m_parentStatusINCOMM", m_auth_status);
        }

        Log.e("result", m_auth_status);
        return m_auth_status;
    }

 /*************LOGIN APIS**************/

    //MPGetSchoolLogo
    public LinkedHashMap<String, String> GetSchoolLogoAndSplash(String schoolID) throws Exception {
        // Requests the school's logo and splash data by school id alone, through SoapHelper. The
        // returned map holds a SplashScreen entry and an Icon entry when the reply contains them.
        SoapHelper soapHelper = new SoapHelper();

        LinkedHashMap<String, String> pro = new LinkedHashMap<>();

        pro.put("schoolid", schoolID);


        return parsingSchoolLogoAndSplash(soapHelper.getSoapRequest(NAMESPACE, METHOD_MOBILE_GetSchoolLogo, SERVER_URL, SOAP_ACTION_MOBILE_GetSchoolLogo, pro));
    }

    /**
     * Uses the same event walk as parsingUpdateStudentTeacherProfilePic but collects two elements
     * into a map. A missing element leaves its key absent, and a repeated one keeps its last text
     * because put overwrites. For a reply with SplashScreen before Icon, the map iterates in that
     * order.
     */
    LinkedHashMap<String, String> parsingSchoolLogoAndSplash(int eventType) {
        LinkedHashMap<String, String> responseData = new LinkedHashMap<>();
        String nodeName = "";

        /*start loop*/
        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {
                nodeName = SoapHelper.xmlPullParser.getName();

            } else if (eventType == XmlPullParser.TEXT) {
                // Two separate ifs rather than else-if; a tag name can match at most one of them,
                // so the result is the same.
                if (nodeName.equals("SplashScreen")) {
                    responseData.put("SplashScreen", SoapHelper.xmlPullParser.getText());
                }
                if (nodeName.equals("Icon")) {
                    responseData.put("Icon", SoapHelper.xmlPullParser.getText());
                }
            }

            try {
                // Any parser error below forces END_DOCUMENT, ending the loop with the entries
                // collected so far.
                eventType = SoapHelper.xmlPullParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
        /*end loop*/
        SoapHelper.xmlPullParser = null;
        // The map is empty when neither element appears or parsing stopped before reaching them.
        return responseData;
    }

    /**
     * Uses the Context passed in, which shadows the m_context field, so it works with any Context,
     * including one from another component.
     */
    public boolean isOnline(Context m_context) {
        ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which yields false.
        // isConnected counts a network that is still connecting as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

}
