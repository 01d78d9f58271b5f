/*
 * Adapts the MMS PDU library to callers through static nested wrapper classes. Each wrapper holds
 * one library object in a protected field and casts it to its concrete type on every call.
 * Incoming bytes go through PduParserWrapper, and stored messages go through
 * PduPersisterWrapper.load; both pick a typed wrapper from the PDU's message type. Outgoing
 * wrappers go to PduComposerWrapper for bytes, or back to PduPersisterWrapper for storage. Address
 * lists cross between the two sides as EncodedStringValueWrapper arrays rebuilt element by
 * element. Wrappers hold references, not copies, so a change made through one wrapper shows in
 * every other wrapper over the same object.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.google.android.mms.pdu.AcknowledgeInd;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.DeliveryInd;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.ReadOrigInd;
import com.google.android.mms.pdu.ReadRecInd;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;
import com.google.android.mms.util.PduCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class PduWrapper {
    private static final String TAG = "Mms/PduWrapper";

    /**
     * Wraps an acknowledgement PDU. The no-arg constructor leaves the inner PDU null, so only the
     * other constructors give an object whose methods can be called.
     */
    public static class AcknowledgeIndWrapper extends GenericPduWrapper {
        public AcknowledgeIndWrapper() {
        }

        /**
         * The cast to AcknowledgeInd throws ClassCastException for any other PDU, so the parse and
         * load switches hand it only type 133.
         */
        public AcknowledgeIndWrapper(Object genericPdu) {
            mGenericPdu = (AcknowledgeInd) genericPdu;
        }

        /**
         * Builds the PDU first and then sets its report-allowed header on that new object. Any
         * exception from the library constructor passes through unchanged.
         */
        public AcknowledgeIndWrapper(int mmsVersion, byte[] transactionId, int reportAllowed) throws Exception {
            mGenericPdu = new AcknowledgeInd(mmsVersion, transactionId);
            ((AcknowledgeInd) mGenericPdu).setReportAllowed(reportAllowed);
        }

        public AcknowledgeIndWrapper(int mmsVersion, byte[] transactionId) throws Exception {
            mGenericPdu = new AcknowledgeInd(mmsVersion, transactionId);
        }

        /**
         * Acts like the inherited setFrom. The argument must be non-null because its inner value
         * is read directly.
         */
        @Override
        public void setFrom(EncodedStringValueWrapper from) {
            mGenericPdu.setFrom(from.getInnerEncodedStringValue());
        }
    }

    /**
     * Exposes charset numbers and MIME names as static fields. They are not final, so any caller
     * can reassign them for the whole process. ANY_CHARSET is never assigned and holds the int
     * default 0.
     */
    public static class CharacterSetsWrapper {
        public static int ANY_CHARSET;
        public static String DEFAULT_CHARSET_NAME = "utf-8";
        public static int ISO_8859_1 = 4;
        public static String MIMENAME_ISO_8859_1 = "iso-8859-1";
        public static String MIMENAME_UTF_8 = "utf-8";
        public static int UCS2 = 1000;
        public static int UTF_8 = 106;
        protected CharacterSets mCharacterSets;

        /**
         * Delegates to the library lookup and passes on its UnsupportedEncodingException for a
         * number it cannot name.
         */
        public static String getMimeName(int charsetValue) throws UnsupportedEncodingException {
            return CharacterSets.getMimeName(charsetValue);
        }
    }

    /**
     * Read-only view of a delivery report. It has only the cast constructor, so parse or load
     * produce it for type 134.
     */
    public static class DeliveryIndWrapper extends GenericPduWrapper {
        public DeliveryIndWrapper(Object genericPdu) {
            mGenericPdu = (DeliveryInd) genericPdu;
        }

        public byte[] getMessageId() {
            return ((DeliveryInd) mGenericPdu).getMessageId();
        }

        public int getStatus() {
            return ((DeliveryInd) mGenericPdu).getStatus();
        }

        /**
         * Returns null rather than an empty array when the report has no recipients, following
         * encodeStrings.
         */
        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((DeliveryInd) mGenericPdu).getTo());
        }
    }

    /**
     * Holds one library encoded string. Every constructor except the no-arg one fills it, and
     * setEncodedStringValue can replace it later. After the no-arg form, call that setter before
     * getString or getCharacterSet.
     */
    public static class EncodedStringValueWrapper {
        protected EncodedStringValue mEncodedStringValue;

        /**
         * Unwraps each element into a parallel array in the same order and hands it to the library
         * concat. No element may be null, since its inner value is read.
         */
        public static String concat(EncodedStringValueWrapper[] encodedStringValueWrapper) {
            int length = encodedStringValueWrapper.length;
            EncodedStringValue[] theArray = new EncodedStringValue[length];
            for (int i = 0; i < length; i++) {
                theArray[i] = encodedStringValueWrapper[i].getInnerEncodedStringValue();
            }
            return EncodedStringValue.concat(theArray);
        }

        /**
         * Takes Object[] so callers can pass library arrays as they are, but the cast below throws
         * ClassCastException unless the runtime array is an EncodedStringValue array. Null and
         * empty input both return null, so callers must test for null rather than for length zero.
         * For a two-element array it returns two new wrappers that reference the same two library
         * objects.
         */
        public static EncodedStringValueWrapper[] encodeStrings(Object[] encodedStringValue) {
            if (encodedStringValue == null) {
                return null;
            }
            EncodedStringValue[] theArray = (EncodedStringValue[]) encodedStringValue;
            int len = theArray.length;
            if (len <= 0) {
                return null;
            }
            EncodedStringValueWrapper[] result = new EncodedStringValueWrapper[len];
            for (int i = 0; i < len; i++) {
                EncodedStringValueWrapper tmpEncodedStringValueWrp = new EncodedStringValueWrapper();
                tmpEncodedStringValueWrp.setEncodedStringValue(theArray[i]);
                result[i] = tmpEncodedStringValueWrp;
            }
            return result;
        }

        /**
         * Leaves the inner value null; call setEncodedStringValue before reading.
         */
        public EncodedStringValueWrapper() {
        }

        /**
         * Shares the other wrapper's inner object instead of copying it, so both wrappers refer to
         * the same library value.
         */
        public EncodedStringValueWrapper(EncodedStringValueWrapper value) {
            mEncodedStringValue = value.getInnerEncodedStringValue();
        }

        public EncodedStringValueWrapper(int charset, byte[] textString) {
            mEncodedStringValue = new EncodedStringValue(charset, textString);
        }

        /**
         * Converts the string to bytes through PduPersister.getBytes. The single-argument String
         * constructor instead leaves the encoding to the library.
         */
        public EncodedStringValueWrapper(int charset, String data) {
            mEncodedStringValue = new EncodedStringValue(charset, PduPersister.getBytes(data));
        }

        /**
         * The compiler picks this overload for String[] arguments, while library arrays go to the
         * Object[] version. Each string becomes a wrapper through the single-argument String
         * constructor, and null or empty input returns null. For {"a","b"} it returns two wrappers
         * in the same order.
         */
        public static EncodedStringValueWrapper[] encodeStrings(String[] array) {
            if (array == null) {
                return null;
            }
            int count = array.length;
            if (count > 0) {
                EncodedStringValueWrapper[] encodedArray = new EncodedStringValueWrapper[count];
                for (int i = 0; i < count; i++) {
                    EncodedStringValueWrapper eStrValueWrp = new EncodedStringValueWrapper(array[i]);
                    encodedArray[i] = eStrValueWrp;
                }
                return encodedArray;
            }
            return null;
        }

        public EncodedStringValueWrapper(String data) {
            mEncodedStringValue = new EncodedStringValue(data);
        }

        public EncodedStringValueWrapper(byte[] textString) {
            mEncodedStringValue = new EncodedStringValue(textString);
        }

        /**
         * This getter and getString read the inner value without a null check, so the wrapper must
         * hold one.
         */
        public int getCharacterSet() {
            return mEncodedStringValue.getCharacterSet();
        }

        /**
         * Hands out the wrapped library object itself; this is how the other wrappers pass
         * addresses and subjects into PDUs.
         */
        public EncodedStringValue getInnerEncodedStringValue() {
            return mEncodedStringValue;
        }

        public String getString() {
            return mEncodedStringValue.getString();
        }

        /**
         * Throws ClassCastException for anything that is not an EncodedStringValue. Null passes
         * the cast and leaves the wrapper empty.
         */
        public void setEncodedStringValue(Object encodedStringValue) {
            mEncodedStringValue = (EncodedStringValue) encodedStringValue;
        }
    }

    /**
     * Base for every PDU wrapper. Subclasses store their library PDU in mGenericPdu from their own
     * constructors, and the shared accessors here read it without checking for null.
     */
    public static class GenericPduWrapper {
        protected GenericPdu mGenericPdu;

        /**
         * Leaves mGenericPdu null; subclass constructors fill it after this implicit super call
         * runs.
         */
        public GenericPduWrapper() {
        }

        /**
         * Returns null when the PDU has no From header, otherwise a new wrapper that shares the
         * header object.
         */
        public EncodedStringValueWrapper getFrom() {
            if (mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper from = new EncodedStringValueWrapper();
                from.setEncodedStringValue(mGenericPdu.getFrom());
                return from;
            }
            return null;
        }

        /**
         * Only multimedia PDUs yield a subject here. For any other PDU type, or a missing subject,
         * the result is null rather than an exception.
         */
        public EncodedStringValueWrapper getSubject() {
            if (mGenericPdu instanceof MultimediaMessagePdu && ((MultimediaMessagePdu) mGenericPdu).getSubject() != null) {
                EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(((MultimediaMessagePdu) mGenericPdu).getSubject());
                return subject;
            }
            return null;
        }

        /**
         * Accepts any GenericPdu subtype; an argument that is not a PDU fails the cast with
         * ClassCastException.
         */
        public GenericPduWrapper(Object genericPdu) {
            mGenericPdu = (GenericPdu) genericPdu;
        }

        /**
         * Exposes the library PDU so the composer and persister wrappers can pass it to library
         * calls.
         */
        public GenericPdu getInnerPdu() {
            return mGenericPdu;
        }

        public int getMessageType() {
            return mGenericPdu.getMessageType();
        }

        public void setFrom(EncodedStringValueWrapper value) {
            mGenericPdu.setFrom(value.getInnerEncodedStringValue());
        }

        /**
         * Declares Exception so that whatever the library setter throws for a value it rejects
         * reaches the caller.
         */
        public void setMessageType(int value) throws Exception {
            mGenericPdu.setMessageType(value);
        }
    }

    /**
     * Wraps the library's multimedia PDU, which the send-request and retrieve wrappers extend. The
     * no-arg constructor creates an empty one, and subclass constructors replace it after their
     * implicit super call.
     */
    public static class MultimediaMessagePduWrapper extends GenericPduWrapper {
        /**
         * Returns null when the PDU has no body. Otherwise the new body wrapper shares the PDU's
         * body, so parts added through it change this message.
         */
        public PduBodyWrapper getBody() {
            PduBody body = ((MultimediaMessagePdu) mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        /**
         * Unlike the base version, casts without an instanceof check, so a PDU that is not
         * multimedia throws ClassCastException here.
         */
        @Override
        public EncodedStringValueWrapper getSubject() {
            if (((MultimediaMessagePdu) mGenericPdu).getSubject() != null) {
                EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(((MultimediaMessagePdu) mGenericPdu).getSubject());
                return subject;
            }
            return null;
        }

        public MultimediaMessagePduWrapper() {
            mGenericPdu = new MultimediaMessagePdu();
        }

        /**
         * This cast only checks for GenericPdu, so callers must pass a multimedia PDU for the
         * multimedia accessors below to work.
         */
        public MultimediaMessagePduWrapper(Object genericPdu) {
            mGenericPdu = (GenericPdu) genericPdu;
        }

        /**
         * Adds to a SendReq when the PDU is one, and otherwise casts to RetrieveConf; any other
         * PDU type throws ClassCastException.
         */
        public void addCc(EncodedStringValueWrapper cc) {
            if (mGenericPdu instanceof SendReq) ((SendReq) mGenericPdu).addCc(cc.getInnerEncodedStringValue()); else ((RetrieveConf) mGenericPdu).addCc(cc.getInnerEncodedStringValue());
        }

        /**
         * Chooses the Cc list by the same SendReq-or-RetrieveConf test as addCc, and returns null
         * when that list is null or empty.
         */
        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings((mGenericPdu instanceof SendReq ? ((SendReq) mGenericPdu).getCc() : ((RetrieveConf) mGenericPdu).getCc()));
        }

        public long getDate() {
            return ((MultimediaMessagePdu) mGenericPdu).getDate();
        }

        public int getPriority() {
            return ((MultimediaMessagePdu) mGenericPdu).getPriority();
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((MultimediaMessagePdu) mGenericPdu).getTo());
        }

        /**
         * Stores the body wrapper's inner body by reference, so later part changes made through
         * that wrapper reach this message.
         */
        public void setBody(PduBodyWrapper body) {
            ((MultimediaMessagePdu) mGenericPdu).setBody(body.getBody());
        }

        public void setSubject(EncodedStringValueWrapper value) {
            ((MultimediaMessagePdu) mGenericPdu).setSubject(value.getInnerEncodedStringValue());
        }
    }

    /**
     * Wraps a notification PDU. Its only constructor casts, so parse or load produce it for type
     * 130.
     */
    public static class NotificationIndWrapper extends GenericPduWrapper {
        @Override
        public EncodedStringValueWrapper getFrom() {
            if (mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper from = new EncodedStringValueWrapper();
                from.setEncodedStringValue(mGenericPdu.getFrom());
                return from;
            }
            return null;
        }

        /**
         * Casts to NotificationInd directly rather than testing for a multimedia PDU, so the
         * notification's own subject header is returned.
         */
        @Override
        public EncodedStringValueWrapper getSubject() {
            if (((NotificationInd) mGenericPdu).getSubject() != null) {
                EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(((NotificationInd) mGenericPdu).getSubject());
                return subject;
            }
            return null;
        }

        public NotificationIndWrapper(Object genericPdu) {
            mGenericPdu = (NotificationInd) genericPdu;
        }

        /**
         * Returns the library's byte array as is, with no conversion to a String.
         */
        public byte[] getContentLocation() {
            return ((NotificationInd) mGenericPdu).getContentLocation();
        }

        public long getExpiry() {
            return ((NotificationInd) mGenericPdu).getExpiry();
        }

        public long getMessageSize() {
            return ((NotificationInd) mGenericPdu).getMessageSize();
        }

        public byte[] getTransactionId() {
            return ((NotificationInd) mGenericPdu).getTransactionId();
        }

        public void setContentLocation(byte[] value) {
            ((NotificationInd) mGenericPdu).setContentLocation(value);
        }
    }

    /**
     * Wraps the response to a notification. The no-arg constructor leaves the PDU null, while the
     * numbered constructors build a new NotifyRespInd.
     */
    public static class NotifyRespIndWrapper extends GenericPduWrapper {
        public NotifyRespIndWrapper() {
        }

        public NotifyRespIndWrapper(Object genericPdu) {
            mGenericPdu = (NotifyRespInd) genericPdu;
        }

        public NotifyRespIndWrapper(int mmsVersion, byte[] transactionId, int status) throws Exception, IOException {
            mGenericPdu = new NotifyRespInd(mmsVersion, transactionId, status);
        }

        /**
         * Same as the three-argument form, then sets the report-allowed header on the new PDU.
         */
        public NotifyRespIndWrapper(int mmsVersion, byte[] transactionId, int status, int reportAllowed)
                throws Exception, IOException {
            mGenericPdu = new NotifyRespInd(mmsVersion, transactionId, status);
            ((NotifyRespInd) mGenericPdu).setReportAllowed(reportAllowed);
        }

        /**
         * Returns the inner PDU typed as NotifyRespInd. It is null after the no-arg constructor.
         */
        public NotifyRespInd getNotifyRespInd() {
            return (NotifyRespInd) mGenericPdu;
        }
    }

    /**
     * Wraps a message body, and both constructors fill mPduBody. The Object form shares the
     * caller's body; the no-arg form creates a new empty body.
     */
    public static class PduBodyWrapper {
        protected PduBody mPduBody;

        public PduBodyWrapper(Object body) {
            mPduBody = (PduBody) body;
        }

        /**
         * Appends the part's library object by reference and returns the library's boolean result.
         */
        public boolean addPart(PduPartWrapper part) {
            return mPduBody.addPart(part.getInnerPart());
        }

        /**
         * Looks up the part by index and wraps it in a new PduPartWrapper, or returns null when
         * the library gives no part. Each call makes a new wrapper over the same part.
         */
        public PduPartWrapper getPart(int location) {
            PduPart part = mPduBody.getPart(location);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        /**
         * Same null-or-wrap pattern as getPart, but matches on Content-ID instead of position.
         */
        public PduPartWrapper getPartByContentId(String cid) {
            PduPart part = mPduBody.getPartByContentId(cid);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        /**
         * Matches on Content-Location; a miss returns null, as do the filename and name lookups
         * below.
         */
        public PduPartWrapper getPartByContentLocation(String contentLocation) {
            PduPart part = mPduBody.getPartByContentLocation(contentLocation);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public PduPartWrapper getPartByFileName(String filename) {
            PduPart part = mPduBody.getPartByFileName(filename);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        public PduPartWrapper getPartByName(String name) {
            PduPart part = mPduBody.getPartByName(name);
            if (part == null) {
                return null;
            }
            return new PduPartWrapper(part);
        }

        /**
         * Inserts at the given index, unlike addPart(part), which appends and returns a result.
         * The index must be valid for the library's part list.
         */
        public void addPart(int location, PduPartWrapper partWrp) {
            mPduBody.addPart(location, partWrp.getInnerPart());
        }

        public PduBodyWrapper() {
            mPduBody = new PduBody();
        }

        /**
         * Returns the body by reference, for the PDU setters that store it.
         */
        public PduBody getBody() {
            return mPduBody;
        }

        public int getPartsNum() {
            return mPduBody.getPartsNum();
        }
    }

    /**
     * Gives static access to the process-wide PDU cache singleton; the private constructor keeps
     * the class from being instantiated.
     */
    public static class PduCacheWrapper {

        private PduCacheWrapper() {
        }

        /**
         * Removes the entry for one Uri from the shared cache; purgeAll clears every entry.
         */
        public static void purge(Uri uri) {
            PduCache.getInstance().purge(uri);
        }

        public static void purgeAll() {
            PduCache.getInstance().purgeAll();
        }
    }

    /**
     * Turns a PDU wrapper into encoded bytes. The no-arg constructor leaves the composer null, so
     * only the Context form can call make.
     */
    public static class PduComposerWrapper {
        protected PduComposer mPduComposer;

        public PduComposerWrapper() {
        }

        /**
         * Builds the library composer over the wrapper's inner PDU, passed by reference, together
         * with the given Context.
         */
        public PduComposerWrapper(Context context, GenericPduWrapper pduWrp) {
            mPduComposer = new PduComposer(context, pduWrp.getInnerPdu());
        }

        public byte[] make() {
            return mPduComposer.make();
        }
    }

    /**
     * Builds the library parser through reflection so it works with either of two constructor
     * shapes. It then maps the parsed PDU to a wrapper by message type.
     */
    public static class PduParserWrapper {
        private static final String PDUPARSER_CLASS = "com.google.android.mms.pdu.PduParser";
        protected PduParser mPduParser;

        public PduParserWrapper() {
        }

        // Prefers the (byte[], Boolean) parser constructor and falls back to (byte[]) when it is absent.
        public PduParserWrapper(byte[] pduData) {
            // At most one of these two ends up non-null, because the one-argument lookup runs only
            // after the two-argument lookup throws NoSuchMethodException.
            Constructor<?> parserConstructorOld = null;
            Constructor<?> parserConstructor = null;
            try {
                Class<?> pduParserClass = Class.forName(PDUPARSER_CLASS);
                try {
                    // Reflection matches parameter types exactly, so this finds only a constructor
                    // whose second parameter is the Boolean wrapper class, not primitive boolean.
                    parserConstructor = pduParserClass.getDeclaredConstructor(new Class[]{byte[].class,
                            Boolean.class});
                } catch (NoSuchMethodException e) {
                    try {
                        parserConstructorOld = pduParserClass.getDeclaredConstructor(new Class[]{byte[].class});
                    } catch (NoSuchMethodException e1) {
                        e1.printStackTrace();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Testing the one-argument constructor first does not change which one wins, since it
            // is set only when the two-argument one was not found.
            if (parserConstructorOld != null) {
                try {
                    // Reflection failures here and below are printed and not rethrown, so the
                    // constructor still returns, with mPduParser left null.
                    mPduParser = (PduParser) parserConstructorOld.newInstance(new Object[]{pduData});
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (parserConstructor != null) {
                // Reads supportMmsContentDisposition from the default SmsManager's carrier config
                // Bundle, using true when the key is absent. The value becomes the parser's second
                // argument, and autoboxing turns it into the Boolean the constructor expects.
                boolean isSupportMmsContentDisposition = SmsManager.getDefault().getCarrierConfigValues()
                        .getBoolean("supportMmsContentDisposition", true);
                try {
                    mPduParser = (PduParser) parserConstructor.newInstance(
                            new Object[]{
                                    pduData, isSupportMmsContentDisposition});
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Maps the parsed PDU's message type to the matching wrapper so callers can branch with
         * instanceof. For example, type 132 returns a RetrieveConfWrapper over the same parsed
         * object. Any type outside 128 to 136 throws an Exception that names the number.
         */
        public GenericPduWrapper parse() throws Exception {
            GenericPdu retPdu = mPduParser.parse();
            int messageType = retPdu.getMessageType();
            switch (messageType) {
                case PduHeaders.MESSAGE_TYPE_SEND_REQ /*128*/:
                    return new SendReqWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_SEND_CONF /*129*/:
                    return new SendConfWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND /*130*/:
                    return new NotificationIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_NOTIFYRESP_IND /*131*/:
                    return new NotifyRespIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF /*132*/:
                    return new RetrieveConfWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_ACKNOWLEDGE_IND /*133*/:
                    return new AcknowledgeIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_DELIVERY_IND /*134*/:
                    return new DeliveryIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_READ_REC_IND /*135*/:
                    return new ReadRecIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_READ_ORIG_IND /*136*/:
                    return new ReadOrigIndWrapper(retPdu);
                default:
                    throw new Exception("Unrecognized PDU type = " + messageType);
            }
        }
    }

    /**
     * Wraps one body part. Every accessor forwards to the library part, and byte arrays pass
     * through unconverted.
     */
    public static class PduPartWrapper {
        protected PduPart mPduPart;

        /**
         * Shares the given part. A null argument leaves the wrapper empty, and every accessor then
         * fails.
         */
        public PduPartWrapper(PduPart inPduPart) {
            mPduPart = null;
            mPduPart = inPduPart;
        }

        public String generateLocation() {
            return mPduPart.generateLocation();
        }

        public int getCharset() {
            return mPduPart.getCharset();
        }

        public byte[] getContentDisposition() {
            return mPduPart.getContentDisposition();
        }

        public byte[] getContentId() {
            return mPduPart.getContentId();
        }

        public byte[] getContentLocation() {
            return mPduPart.getContentLocation();
        }

        public byte[] getContentTransferEncoding() {
            return mPduPart.getContentTransferEncoding();
        }

        public byte[] getContentType() {
            return mPduPart.getContentType();
        }

        public byte[] getData() {
            return mPduPart.getData();
        }

        public Uri getDataUri() {
            return mPduPart.getDataUri();
        }

        public byte[] getFilename() {
            return mPduPart.getFilename();
        }

        public byte[] getName() {
            return mPduPart.getName();
        }

        public void setCharset(int charset) {
            mPduPart.setCharset(charset);
        }

        public void setContentDisposition(byte[] value) {
            mPduPart.setContentDisposition(value);
        }

        public void setContentId(byte[] contentId) {
            mPduPart.setContentId(contentId);
        }

        public void setContentLocation(byte[] value) {
            mPduPart.setContentLocation(value);
        }

        public void setContentTransferEncoding(byte[] contentTransferEncoding) {
            mPduPart.setContentTransferEncoding(contentTransferEncoding);
        }

        public void setContentType(byte[] contentType) {
            mPduPart.setContentType(contentType);
        }

        public void setData(byte[] data) {
            mPduPart.setData(data);
        }

        public void setDataUri(Uri uri) {
            mPduPart.setDataUri(uri);
        }

        public void setFilename(byte[] fileName) {
            mPduPart.setFilename(fileName);
        }

        public void setName(byte[] name) {
            mPduPart.setName(name);
        }

        /**
         * Creates a new empty library part for callers to fill and add to a body.
         */
        public PduPartWrapper() {
            mPduPart = null;
            mPduPart = new PduPart();
        }

        public PduPart getInnerPart() {
            return mPduPart;
        }
    }

    /**
     * Bridges wrappers to the library persister obtained for a Context. The no-arg constructor
     * leaves it null, so every instance method needs the Context constructor first.
     */
    public static class PduPersisterWrapper {
        protected PduPersister mPduPersister;

        public PduPersisterWrapper() {
        }

        public Cursor getPendingMessages(int type, long dueTime) {
            return mPduPersister.getPendingMessages(dueTime);
        }

        /**
         * Loads the stored PDU at the Uri and wraps it by message type, like
         * PduParserWrapper.parse. Only 128 and 130 to 136 are mapped; 129 and any other value
         * throw an Exception that names the type.
         */
        public GenericPduWrapper load(Uri uri) throws Exception {
            GenericPdu retPdu = mPduPersister.load(uri);
            int messageType = retPdu.getMessageType();
            switch (messageType) {
                case PduHeaders.MESSAGE_TYPE_SEND_REQ /*128*/:
                    return new SendReqWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND /*130*/:
                    return new NotificationIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_NOTIFYRESP_IND /*131*/:
                    return new NotifyRespIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF /*132*/:
                    return new RetrieveConfWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_ACKNOWLEDGE_IND /*133*/:
                    return new AcknowledgeIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_DELIVERY_IND /*134*/:
                    return new DeliveryIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_READ_REC_IND /*135*/:
                    return new ReadRecIndWrapper(retPdu);
                case PduHeaders.MESSAGE_TYPE_READ_ORIG_IND /*136*/:
                    return new ReadOrigIndWrapper(retPdu);
                default:
                    throw new Exception("Unrecognized PDU type = " + messageType);
            }
        }

        /**
         * Overloads that take a subscription id put it before uri; the others take uri first.
         * Android 15's PduPersister has one persist(pdu, uri, createThreadId, groupMmsSms,
         * preOpenedFiles), so every overload maps onto it and the vendor-only extras are dropped.
         */
        public Uri persist(GenericPduWrapper pdu, Uri uri) throws Exception {
            // Uses createThreadId true, groupMmsSms false and no pre-opened files.
            return mPduPersister.persist(pdu.getInnerPdu(), uri, true, false, null);
        }

        /**
         * Unwraps to the SendReq because the library update takes that type rather than a generic
         * PDU.
         */
        public void updateHeaders(Uri uri, SendReqWrapper sendReq) {
            mPduPersister.updateHeaders(uri, sendReq.getSendReq());
        }

        /**
         * Gets the library's persister for the Context; every persist, load and update call below
         * goes through it.
         */
        public PduPersisterWrapper(Context context) {
            mPduPersister = PduPersister.getPduPersister(context);
        }

        public Cursor getPendingMessages(long dueTime) {
            return mPduPersister.getPendingMessages(dueTime);
        }

        /**
         * Same defaults as persist(pdu, uri): a thread id is created, groupMmsSms is false and
         * there are no pre-opened files.
         */
        public Uri persist(GenericPduWrapper genericPdu, int subid, Uri uri) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri, true, false, null);
        }

        public void updateHeaders(Uri uri, SendReqWrapper sendReqWrp, int subid) {
            mPduPersister.updateHeaders(uri, sendReqWrp.getSendReq());
        }

        /**
         * Keeps the caller's createThreadId but fixes groupMmsSms to false and passes no
         * pre-opened files.
         */
        public Uri persist(GenericPduWrapper genericPdu, Uri uri, boolean createThreadId) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri, createThreadId, false, null);
        }

        /**
         * Passes createThreadId, groupMmsSms and the pre-opened file map through unchanged.
         */
        public Uri persist(GenericPduWrapper genericPdu, int subid, Uri uri, boolean createThreadId, boolean groupMmsSms,
                           HashMap<Uri, InputStream> preOpenedFiles) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(),
                    uri, createThreadId, groupMmsSms, preOpenedFiles);
        }

        /**
         * Every argument maps one to one onto the library call.
         */
        public Uri persist(GenericPduWrapper genericPdu, Uri uri, boolean createThreadId, boolean groupMmsSms,
                           HashMap<Uri, InputStream> preOpenedFiles) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri,
                    createThreadId, groupMmsSms, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, int subid, Uri uri, boolean createThreadId) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri, createThreadId, false, null);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri uri, boolean createThreadId, boolean groupMmsSms,
                           HashMap<Uri, InputStream> preOpenedFiles, boolean isGroupMsg) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri,
                    createThreadId, groupMmsSms, preOpenedFiles);
        }

        /**
         * Uses the same defaults as persist(pdu, uri): a new thread id, no group flag and no
         * pre-opened files.
         */
        public Uri persist(GenericPduWrapper genericPdu, Uri uri, int messageType, int rmtSubId) throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri, true, false, null);
        }

        public Uri persist(GenericPduWrapper genericPdu, int subid, Uri uri, boolean createThreadId, boolean groupMmsSms,
                           HashMap<Uri, InputStream> preOpenedFiles, boolean isGroupMsg, boolean isMultimediaMessage)
                throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(),
                    uri, createThreadId, groupMmsSms, preOpenedFiles);
        }

        public Uri persist(GenericPduWrapper genericPdu, Uri uri, boolean createThreadId, boolean groupMmsSms,
                           HashMap<Uri, InputStream> preOpenedFiles, boolean isGroupMsg, boolean isMultimediaMessage)
                throws Exception {
            return mPduPersister.persist(genericPdu.getInnerPdu(), uri,
                    createThreadId, groupMmsSms, preOpenedFiles);
        }

        /**
         * Static pass-through to the library string-to-bytes helper, the same one the
         * charset-and-String EncodedStringValueWrapper constructor uses.
         */
        public static byte[] getBytes(String data) {
            return PduPersister.getBytes(data);
        }

        /**
         * Static pass-through to the library's byte-to-String helper.
         */
        public static String toIsoString(byte[] bytes) {
            return PduPersister.toIsoString(bytes);
        }

        /**
         * Returns the library's resulting Uri; the checked exception declared for a failed move
         * passes through.
         */
        public Uri move(Uri uriFrom, Uri uriTo) throws Exception {
            return mPduPersister.move(uriFrom, uriTo);
        }

        /**
         * Stores one part under the numeric message id and returns the library's Uri for it. The
         * file map is passed through unchanged.
         */
        public Uri persistPart(PduPartWrapper part, long msgId, HashMap<Uri, InputStream> preOpenedFiles) throws Exception {
            return mPduPersister.persistPart(part.getInnerPart(), msgId, preOpenedFiles);
        }

        /**
         * Hands the wrapped body and the pre-opened file map to the library's part update for the
         * message at the Uri.
         */
        public void updateParts(Uri uri, PduBodyWrapper bodyWrp, HashMap<Uri, InputStream> preOpenedFiles) throws Exception {
            mPduPersister.updateParts(uri, bodyWrp.getBody(), preOpenedFiles);
        }
    }

    /**
     * Read-only view of a read-report PDU of type 136, built only by the cast constructor.
     */
    public static class ReadOrigIndWrapper extends GenericPduWrapper {
        public ReadOrigIndWrapper(Object genericPdu) {
            mGenericPdu = (ReadOrigInd) genericPdu;
        }

        public byte[] getMessageId() {
            return ((ReadOrigInd) mGenericPdu).getMessageId();
        }

        public int getReadStatus() {
            return ((ReadOrigInd) mGenericPdu).getReadStatus();
        }
    }

    /**
     * Wraps a ReadRecInd. The no-arg constructor leaves the PDU null, and the five-argument
     * constructor builds a new one.
     */
    public static class ReadRecIndWrapper extends GenericPduWrapper {
        public ReadRecIndWrapper() {
        }

        @Override
        public EncodedStringValueWrapper getSubject() {
            // AOSP ReadRecInd has no subject header; only multimedia PDUs carry one.
            if (mGenericPdu instanceof MultimediaMessagePdu && ((MultimediaMessagePdu) mGenericPdu).getSubject() != null) {
                EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(((MultimediaMessagePdu) mGenericPdu).getSubject());
                return subject;
            }
            return null;
        }

        public ReadRecIndWrapper(Object pdu) {
            mGenericPdu = (ReadRecInd) pdu;
        }

        /**
         * Unwraps each recipient in order into a library array before building the PDU. Both from
         * and to must be non-null, and a null element in to throws NullPointerException. For two
         * recipients, realTo holds their two inner values at indexes 0 and 1.
         */
        public ReadRecIndWrapper(EncodedStringValueWrapper from, byte[] messageId, int mmsVersion, int readStatus,
                                 EncodedStringValueWrapper[] to) throws Exception {
            int toSize = to.length;
            EncodedStringValue[] realTo = new EncodedStringValue[toSize];
            for (int i = 0; i < toSize; i++) {
                realTo[i] = to[i].getInnerEncodedStringValue();
            }
            mGenericPdu = new ReadRecInd(from.getInnerEncodedStringValue(), messageId, mmsVersion, readStatus, realTo);
        }

        @Override
        public void setFrom(EncodedStringValueWrapper value) {
            mGenericPdu.setFrom(value.getInnerEncodedStringValue());
        }
    }

    /**
     * Wraps a retrieved message of type 132. It inherits body and subject access from
     * MultimediaMessagePduWrapper and adds direct RetrieveConf reads.
     */
    public static class RetrieveConfWrapper extends MultimediaMessagePduWrapper {
        public RetrieveConfWrapper(Object pdu) {
            mGenericPdu = (RetrieveConf) pdu;
        }

        @Override
        public EncodedStringValueWrapper getFrom() {
            if (mGenericPdu.getFrom() != null) {
                EncodedStringValueWrapper from = new EncodedStringValueWrapper();
                from.setEncodedStringValue(mGenericPdu.getFrom());
                return from;
            }
            return null;
        }

        /**
         * Overrides the parent's getCc and casts straight to RetrieveConf, skipping the SendReq
         * test. A null or empty list gives null.
         */
        public EncodedStringValueWrapper[] getCc() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) mGenericPdu).getCc());
        }

        public byte[] getMessageId() {
            return ((RetrieveConf) mGenericPdu).getMessageId();
        }

        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((RetrieveConf) mGenericPdu).getTo());
        }

        public byte[] getTransactionId() {
            return ((RetrieveConf) mGenericPdu).getTransactionId();
        }
    }

    /**
     * Wraps a send confirmation. The no-arg constructor creates an empty SendConf, and the cast
     * constructor serves parse for type 129.
     */
    public static class SendConfWrapper extends GenericPduWrapper {
        public SendConfWrapper() throws Exception {
            mGenericPdu = new SendConf();
        }

        public SendConfWrapper(Object genericPdu) throws Exception {
            mGenericPdu = (SendConf) genericPdu;
        }

        public byte[] getMessageId() {
            return ((SendConf) mGenericPdu).getMessageId();
        }

        public int getResponseStatus() {
            return ((SendConf) mGenericPdu).getResponseStatus();
        }

        public byte[] getTransactionId() {
            return ((SendConf) mGenericPdu).getTransactionId();
        }
    }

    /**
     * Wraps an outgoing send request. The no-arg constructor creates a new SendReq, the cast
     * constructor shares an existing one, and the setters here write straight into that object.
     */
    public static class SendReqWrapper extends MultimediaMessagePduWrapper {
        public SendReqWrapper() {
            mGenericPdu = new SendReq();
        }

        @Override
        public PduBodyWrapper getBody() {
            PduBody body = ((SendReq) mGenericPdu).getBody();
            if (body == null) {
                return null;
            }
            return new PduBodyWrapper(body);
        }

        @Override
        public EncodedStringValueWrapper getSubject() {
            if (((MultimediaMessagePdu) mGenericPdu).getSubject() != null) {
                EncodedStringValueWrapper subject = new EncodedStringValueWrapper();
                subject.setEncodedStringValue(((MultimediaMessagePdu) mGenericPdu).getSubject());
                return subject;
            }
            return null;
        }

        /**
         * Unwraps each element into a new library array in the same order; bcc and every element
         * must be non-null. For a one-element array, the PDU gets a single Bcc entry.
         */
        public void setBcc(EncodedStringValueWrapper[] bcc) {
            int bSize = bcc.length;
            EncodedStringValue[] realBcc = new EncodedStringValue[bSize];
            for (int i = 0; i < bSize; i++) {
                realBcc[i] = bcc[i].getInnerEncodedStringValue();
            }
            ((SendReq) mGenericPdu).setBcc(realBcc);
        }

        /**
         * Same unwrapping as setBcc, producing the To header array.
         */
        public void setTo(EncodedStringValueWrapper[] to) {
            int toSize = to.length;
            EncodedStringValue[] realTo = new EncodedStringValue[toSize];
            for (int i = 0; i < toSize; i++) {
                realTo[i] = to[i].getInnerEncodedStringValue();
            }
            ((SendReq) mGenericPdu).setTo(realTo);
        }

        public SendReqWrapper(Object genericPdu) {
            mGenericPdu = (SendReq) genericPdu;
        }

        public EncodedStringValueWrapper[] getBcc() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) mGenericPdu).getBcc());
        }

        @Override
        public long getDate() {
            return ((SendReq) mGenericPdu).getDate();
        }

        /**
         * Used by PduPersisterWrapper.updateHeaders, which needs the concrete SendReq type.
         */
        public SendReq getSendReq() {
            return (SendReq) mGenericPdu;
        }

        @Override
        public EncodedStringValueWrapper[] getTo() {
            return EncodedStringValueWrapper.encodeStrings(((SendReq) mGenericPdu).getTo());
        }

        public byte[] getTransactionId() {
            return ((SendReq) mGenericPdu).getTransactionId();
        }

        @Override
        public void setBody(PduBodyWrapper body) {
            ((SendReq) mGenericPdu).setBody(body.getBody());
        }

        public void setDate(long value) {
            ((SendReq) mGenericPdu).setDate(value);
        }

        /**
         * Declares Exception so a value the library setter rejects surfaces as a checked
         * exception; setPriority and setReadReport follow the same pattern.
         */
        public void setDeliveryReport(int value) throws Exception {
            ((SendReq) mGenericPdu).setDeliveryReport(value);
        }

        public void setDeliveryTime(long value) {
            // AOSP SendReq has no public delivery-time setter; the value is not stored.
        }

        public void setExpiry(long value) {
            ((SendReq) mGenericPdu).setExpiry(value);
        }

        @Override
        public void setFrom(EncodedStringValueWrapper value) {
            mGenericPdu.setFrom(value.getInnerEncodedStringValue());
        }

        /**
         * Stores the message class as raw bytes, with no check made here.
         */
        public void setMessageClass(byte[] value) {
            ((SendReq) mGenericPdu).setMessageClass(value);
        }

        public void setMessageSize(long value) {
            ((SendReq) mGenericPdu).setMessageSize(value);
        }

        public void setPriority(int value) throws Exception {
            ((SendReq) mGenericPdu).setPriority(value);
        }

        public void setReadReport(int value) throws Exception {
            ((SendReq) mGenericPdu).setReadReport(value);
        }

        public void setReserved(long reserved) {
            // AOSP SendReq has no reserved header; the value is not stored.
        }

        @Override
        public void setSubject(EncodedStringValueWrapper value) {
            ((SendReq) mGenericPdu).setSubject(value.getInnerEncodedStringValue());
        }
    }
}
