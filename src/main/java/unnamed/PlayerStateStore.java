/*
 * Wraps one backing object in target and, according to the type it holds, serves as Matroska
 * element handlers for a MatroskaExtractor, a start-sorted list of CuesWithTiming that answers cue
 * queries, a merger of ChunkIndex tables, a MediaCodec input queue, renderer callbacks, a Format
 * label builder over Resources, or storage and update logic over an Activity, SharedPreferences or
 * AtomicFile. Methods cast target to the type they need, so calling one on an instance built
 * around another type throws ClassCastException. The Matroska handlers share state only through
 * the extractor's fields: readBlock, setElementLong and onElementEnd hand block, track and cue
 * state to one another between calls, and setElementString sets the webm flag that each new track
 * copies. Stored secrets are sealed with one AndroidKeyStore AES-GCM key and kept as base64 IV and
 * ciphertext, and a stored entry that fails to decode is deleted when it is read.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.ColorInfo;
import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.decoder.CryptoInfo;
import androidx.media3.extractor.ChunkIndex;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.io.ByteStreams;
import com.google.common.primitives.Longs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.tvboards.player.AppUpdateResultActivity;

public final class PlayerStateStore implements SplitterStrategy, CuesResolver, MediaCodecBufferEnqueuer, VideoSinkListener, r20, io {
    // Backing object; its type depends on the constructor that created this instance.
    public Object target;

    /**
     * Picks the backing object by kind: 8 gives the LinkedHashMap that addSampleTable and
     * buildSampleTable use, 20 the ArrayList that the cue methods keep sorted, 9, 10 and 25 other
     * objects, and 21 through 24 and every unlisted kind a CopyOnWriteArrayList.
     */
    public PlayerStateStore(byte kind) {
        switch (kind) {
            case 8:
                this.target = new LinkedHashMap();
                break;
            case 9:
                this.target = new Object();
                break;
            case 10:
                this.target = new a1((byte) 15);
                break;
            case 20:
                this.target = new ArrayList();
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            default:
                this.target = new CopyOnWriteArrayList();
                break;
            case 25:
                this.target = new ab((byte) 11, false);
                break;
        }
    }

    /**
     * Backs the preference methods with the activity's private player_state preferences;
     * decryptString, encryptAndStore, nextReportSequence and the pairing methods cast target to
     * SharedPreferences, so they need an instance built here or from a SharedPreferences object.
     */
    public PlayerStateStore(Activity activity) {
        this.target = activity.getSharedPreferences("player_state", Context.MODE_PRIVATE);
    }

    /**
     * Wraps any object as it is; the caller must pass the type that later methods cast to, such as
     * MatroskaExtractor, Resources, Activity, AtomicFile, MediaCodec or a renderer, or those casts
     * throw ClassCastException.
     */
    public PlayerStateStore(Object obj) {
        this.target = obj;
    }

    /**
     * Leaves target null, so any method that casts and uses target throws NullPointerException
     * until target is assigned.
     */
    public PlayerStateStore() {
    }

    public static Object create(Object source) {
        new a1((byte) 15);
        source.getClass();
        new HashMap();
        throw null;
    }

    /**
     * Returns the AES key stored under the fixed alias and generates one only when none exists.
     * Purpose 3 combines encrypt and decrypt, and GCM with no padding matches the
     * AES/GCM/NoPadding cipher used by decryptString and encryptAndStore. Because randomized
     * encryption is required, every encryption must let the cipher pick a fresh IV.
     */
    public static SecretKey getOrCreateAesKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey existingKey = null;
        // The AndroidKeyStore has to be loaded before getKey can be called; it takes no stream and
        // no password.
        keyStore.load(null);
        Key key = keyStore.getKey("tv_boards_player_state", null);
        // A key under the alias that is not a SecretKey is treated as missing, and a new key is
        // generated under the same alias.
        if (key instanceof SecretKey) {
            existingKey = (SecretKey) key;
        }
        if (existingKey != null) {
            return existingKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder("tv_boards_player_state", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).setUserAuthenticationRequired(false).build());
        SecretKey generateKey = keyGenerator.generateKey();
        generateKey.getClass();
        return generateKey;
    }

    public yd getTrackState() {
        return (yd) this.target;
    }

    /**
     * Returns how many leading entries start at or before timeUs, which is the first index whose
     * startTimeUs is greater than timeUs; this relies on the list staying sorted by start, as
     * addCues keeps it. For starts 0, 5, 10 and timeUs 5 it returns 2, and for an empty list it
     * returns 0.
     */
    public int findSegmentIndex(long timeUs) {
        ArrayList list = (ArrayList) this.target;
        for (int index = 0; index < list.size(); index++) {
            if (timeUs < ((CuesWithTiming) list.get(index)).startTimeUs) {
                return index;
            }
        }
        return list.size();
    }

    public UUID getUuid() {
        return C.UUID_NIL;
    }

    public int getVersion() {
        return 1;
    }

    /**
     * Stores one unsigned integer element into the extractor held in target. Most ids write into
     * the track held in parser.A after calling parser.i(id), others write extractor fields
     * directly, and an id found in neither switch is ignored.
     */
    public void setElementLong(int id, long value) throws ParserException {
        MatroskaExtractor parser = (MatroskaExtractor) this.target;
        switch (id) {
            case 131:
                // Maps the value onto f: 1 gives 2, 2 gives 1, 17 gives 3, 33 gives 5, and any
                // other value gives -1. readBlock sets c0 to 1 for every block of a track whose f
                // is 1, which this case sets for value 2.
                int trackType = (int) value;
                if (trackType != 1) {
                    if (trackType != 2) {
                        if (trackType != 17) {
                            if (trackType == 33) {
                                parser.i(id);
                                parser.A.f = 5;
                                return;
                            } else {
                                parser.i(id);
                                parser.A.f = -1;
                                return;
                            }
                        }
                        parser.i(id);
                        parser.A.f = 3;
                        return;
                    }
                    parser.i(id);
                    parser.A.f = 1;
                    return;
                }
                parser.i(id);
                parser.A.f = 2;
                return;
            case 136:
                parser.i(id);
                // Only the exact value 1 sets b0; any other value, including 2, clears it.
                parser.A.b0 = value == 1L;
                return;
            case 137:
                // The object from parser.l(id) receives e, b, c and d from ids 137, 145, 146 and
                // 152, while onElementEnd id 128 clears only its h and i.
                parser.l(id).e = value;
                return;
            case 145:
                parser.l(id).b = value;
                return;
            case 146:
                parser.l(id).c = value;
                return;
            case 152:
                parser.l(id).d = value == 1L;
                return;
            case 155:
                // readBlock resets W to C.TIME_UNSET each time it starts a new block header.
                parser.W = parser.p(value);
                return;
            case 159:
                parser.i(id);
                parser.A.Q = (int) value;
                return;
            case 176:
                parser.i(id);
                parser.A.o = (int) value;
                return;
            case 179:
                // Ids 179, 240, 241 and 247 are ignored once B is true, which onElementEnd id
                // 524531317 sets; before that, each of them calls parser.h(id) first.
                if (!parser.B) {
                    parser.h(id);
                    parser.G = parser.p(value);
                    return;
                }
                return;
            case 186:
                parser.i(id);
                parser.A.p = (int) value;
                return;
            case 215:
                parser.i(id);
                parser.A.d = (int) value;
                return;
            case 231:
                parser.S = parser.p(value);
                return;
            case 238:
                parser.d0 = (int) value;
                return;
            case 240:
                if (!parser.B) {
                    parser.h(id);
                    if (parser.J == -1L) {
                        parser.J = value;
                        return;
                    }
                    return;
                }
                return;
            case 241:
                if (!parser.B) {
                    parser.h(id);
                    if (parser.I == -1L) {
                        parser.I = value;
                        return;
                    }
                    return;
                }
                return;
            case 247:
                if (!parser.B) {
                    parser.h(id);
                    parser.H = (int) value;
                    return;
                }
                return;
            case 251:
                // The value itself is ignored and only the element's presence sets e0, which
                // onElementEnd id 160 clears again.
                parser.e0 = true;
                return;
            case 16871:
                parser.i(id);
                parser.A.i = (int) value;
                return;
            // These ids only validate. Any value other than the accepted one aborts parsing with
            // ParserException, and an accepted value stores nothing.
            case 16980:
                if (value != 3L) {
                    throw ParserException.createForMalformedContainer("ContentCompAlgo " + value + " not supported", null);
                }
                return;
            case 17029:
                if (value < 1L || value > 2L) {
                    throw ParserException.createForMalformedContainer("DocTypeReadVersion " + value + " not supported", null);
                }
                return;
            case 17143:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer("EBMLReadVersion " + value + " not supported", null);
                }
                return;
            case 18401:
                if (value != 5L) {
                    throw ParserException.createForMalformedContainer("ContentEncAlgo " + value + " not supported", null);
                }
                return;
            case 18408:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer("AESSettingsCipherMode " + value + " not supported", null);
                }
                return;
            case 20529:
                if (value != 0L) {
                    throw ParserException.createForMalformedContainer("ContentEncodingOrder " + value + " not supported", null);
                }
                return;
            case 20530:
                if (value != 1L) {
                    throw ParserException.createForMalformedContainer("ContentEncodingScope " + value + " not supported", null);
                }
                return;
            case 21420:
                // D becomes the value plus t, where t is the contentPosition that onElementEnd
                // recorded for id 408125543; a value of 100 with t at 4000 gives 4100.
                parser.D = value + parser.t;
                return;
            case 21432:
                // Maps the value onto z: 0 gives 0, 1 gives 2, 3 gives 1 and 15 gives 3, and any
                // other value leaves z as it was.
                int stereoMode = (int) value;
                parser.i(id);
                if (stereoMode != 0) {
                    if (stereoMode != 1) {
                        if (stereoMode != 3) {
                            if (stereoMode != 15) {
                                return;
                            }
                            parser.A.z = 3;
                            return;
                        }
                        parser.A.z = 1;
                        return;
                    }
                    parser.A.z = 2;
                    return;
                }
                parser.A.z = 0;
                return;
            case 29636:
                parser.l(id).a = value;
                return;
            case 29637:
                parser.i(id);
                parser.A.e = value;
                return;
            default:
                // A second switch holds the remaining ids, and an id that neither switch lists
                // changes nothing.
                switch (id) {
                    case 21680:
                        parser.i(id);
                        parser.A.r = (int) value;
                        return;
                    case 21682:
                        parser.i(id);
                        parser.A.t = (int) value;
                        return;
                    case 21690:
                        parser.i(id);
                        parser.A.s = (int) value;
                        return;
                    case 21930:
                        parser.i(id);
                        parser.A.a0 = value == 1L;
                        return;
                    case 21938:
                        parser.i(id);
                        parser.A.q = (int) value;
                        return;
                    case 21998:
                        parser.i(id);
                        parser.A.h = (int) value;
                        return;
                    case 22186:
                        parser.i(id);
                        parser.A.U = value;
                        return;
                    case 22203:
                        parser.i(id);
                        parser.A.V = value;
                        return;
                    case 25188:
                        parser.i(id);
                        parser.A.R = (int) value;
                        return;
                    case 30114:
                        // f0 is set here without the h or i calls, and onElementEnd id 160 resets
                        // it to 0.
                        parser.f0 = value;
                        return;
                    case 30321:
                        parser.i(id);
                        // Values 0 to 3 are copied straight into u, and any other value leaves u
                        // unchanged.
                        int projectionType = (int) value;
                        if (projectionType != 0) {
                            if (projectionType != 1) {
                                if (projectionType != 2) {
                                    if (projectionType == 3) {
                                        parser.A.u = 3;
                                        return;
                                    }
                                    return;
                                }
                                parser.A.u = 2;
                                return;
                            }
                            parser.A.u = 1;
                            return;
                        }
                        parser.A.u = 0;
                        return;
                    case 21945:
                        parser.i(id);
                        // The value is swapped: 1 stores 2 and 2 stores 1, and any other value
                        // leaves C unchanged.
                        int colorRange = (int) value;
                        if (colorRange != 1) {
                            if (colorRange != 2) {
                                return;
                            }
                            parser.A.C = 1;
                            return;
                        }
                        parser.A.C = 2;
                        return;
                    case 21946:
                        parser.i(id);
                        int transfer = ColorInfo.isoTransferCharacteristicsToColorTransfer((int) value);
                        // -1 from ColorInfo means no mapping, and the previous value is kept.
                        if (transfer != -1) {
                            parser.A.B = transfer;
                        }
                        return;
                    case 21947:
                        parser.i(id);
                        int primaries = ColorInfo.isoColorPrimariesToColorSpace((int) value);
                        // As with the transfer case, primaries that the ColorInfo mapping rejects
                        // with -1 leave A unchanged.
                        if (primaries != -1) {
                            parser.A.A = primaries;
                        }
                        return;
                    case 21948:
                        parser.i(id);
                        parser.A.D = (int) value;
                        return;
                    case 21949:
                        parser.i(id);
                        parser.A.E = (int) value;
                        return;
                    case 2352003:
                        parser.i(id);
                        parser.A.g = (int) value;
                        return;
                    case 2807729:
                        // u is set directly, without the h or i calls that most other ids make.
                        parser.u = value;
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Stores one string element: ids 133 and 17276 go to h and i of parser.l(id), ids 134, 21358
     * and 2274716 go to the track in parser.A, id 17026 is checked as the DocType, and any other
     * id is ignored.
     */
    public void setElementString(int id, String value) throws ParserException {
        MatroskaExtractor parser = (MatroskaExtractor) this.target;
        if (id == 133) {
            parser.l(id).h = value;
        } else if (id != 134) {
            if (id != 17026) {
                if (id != 17276) {
                    if (id != 21358) {
                        if (id == 2274716) {
                            parser.i(id);
                            parser.A.c0 = value;
                        }
                    } else {
                        parser.i(id);
                        parser.A.b = value;
                    }
                } else {
                    parser.l(id).i = value;
                }
            } else if ("webm".equals(value) || "matroska".equals(value)) {
                // DocType must be "webm" or "matroska". x is true only for "webm", and any other
                // DocType aborts with ParserException.
                parser.x = value.equals("webm");
            } else {
                throw ParserException.createForMalformedContainer("DocType " + value + " not supported", null);
            }
        } else {
            parser.i(id);
            parser.A.c = value;
        }
    }

    /**
     * Installs the APK at file through a PackageInstaller session. It checks the install
     * permission, creates a full-install session for updateManifest.packageName, copies the file
     * in as base.apk, syncs it, and commits with a PendingIntent aimed at AppUpdateResultActivity
     * that carries the result. Every exception is rethrown unchecked through sneakyThrow.
     */
    public void installUpdate(File file, UpdateInfo updateManifest) {
        try {
            Activity activity = (Activity) this.target;
            updateManifest.getClass();
            // A refused permission throws before any session is created, so there is nothing to
            // abandon.
            if (!canInstallPackages()) {
                throw new IOException("Установка обновлений не разрешена");
            }
            PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
            packageInstaller.getClass();
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            sessionParams.setAppPackageName(updateManifest.packageName);
            int sdkInt = Build.VERSION.SDK_INT;
            // The no-user-action request needs API 31 and the package-source setting needs API 33,
            // so each one is applied only at or above its level.
            if (sdkInt >= 31) {
                AndroidCompat.setRequireNoUserAction(sessionParams);
            }
            if (sdkInt >= 33) {
                AndroidCompat.setPackageSourceDownloaded(sessionParams);
            }
            int createSession = packageInstaller.createSession(sessionParams);
            PackageInstaller.Session openSession = packageInstaller.openSession(createSession);
            openSession.getClass();
            // Any exception from here through commit abandons the session before it is rethrown,
            // and the outer finally closes the session on every path, so a partly copied file is
            // not committed.
            try {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        // The write length is the file's size at this moment; the fsync after the
                        // copy makes the written bytes durable before the session is committed.
                        OutputStream openWrite = openSession.openWrite("base.apk", 0L, file.length());
                        try {
                            openWrite.getClass();
                            ByteStreams.copy(fileInputStream, openWrite);
                            openSession.fsync(openWrite);
                        } catch (Throwable copyError) {
                            try {
                                throw copyError;
                            } finally {
                                CloseableUtils.closeFinally(openWrite, copyError);
                            }
                        }
                        openWrite.close();
                    } catch (Throwable writeError) {
                        try {
                            throw writeError;
                        } finally {
                            CloseableUtils.closeFinally(fileInputStream, writeError);
                        }
                    }
                    // The success path closes the input here; the catch paths instead pass the
                    // original error to closeFinally and rethrow it.
                    CloseableUtils.closeFinally(fileInputStream, null);
                    Intent intent = new Intent(activity, AppUpdateResultActivity.class);
                    intent.setAction("uz.tvboards.player.APP_UPDATE_INSTALL_STATUS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // From API 31 a PendingIntent must declare its mutability, and it is mutable
                    // so the installer can add its status extras. Using the session id as request
                    // code gives each session its own PendingIntent, and FLAG_UPDATE_CURRENT
                    // refreshes the extras if an id repeats.
                    int flags = (sdkInt >= 31 ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
                    Bundle options = null;
                    // From API 34 the options allow the result activity to start from the
                    // background, with mode 3 from API 36 and mode 1 below it; earlier versions
                    // send no options.
                    if (sdkInt >= 34) {
                        ActivityOptions makeBasic = ActivityOptions.makeBasic();
                        AndroidCompat.setBackgroundActivityStartMode(makeBasic, sdkInt >= 36 ? 3 : 1);
                        options = makeBasic.toBundle();
                    }
                    openSession.commit(PendingIntent.getActivity(activity, createSession, intent, flags, options).getIntentSender());
                } catch (Exception e) {
                    try {
                        openSession.abandon();
                    } catch (Throwable ignored) {
                    }
                    throw e;
                }
            } finally {
                openSession.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Resets or creates extractor state by id: 174 starts a fresh track in A, 183 clears the cue
     * fields, 182 puts a new ChapterAtom with unset times in z, 160 clears e0 and f0, 408125543
     * records the segment bounds, and 524531317 settles the seek map. Unlisted ids do nothing.
     */
    public void onElementEnd(int id, long contentPosition, long contentSize) throws ParserException {
        MatroskaExtractor parser = (MatroskaExtractor) this.target;
        // Throws NullPointerException at once when p0 is null, before any state changes.
        parser.p0.getClass();
        if (id != 128) {
            if (id != 160) {
                if (id != 174) {
                    if (id != 187) {
                        if (id != 475249515) {
                            if (id != 524531317) {
                                switch (id) {
                                    case 19899:
                                        // C and D go back to -1, so the next readBlock id 21419
                                        // and setElementLong id 21420 fill in a fresh pair.
                                        parser.C = -1;
                                        parser.D = -1L;
                                        return;
                                    case 20533:
                                        parser.i(id);
                                        parser.A.j = true;
                                        return;
                                    case 408125543:
                                        // Only one segment is accepted: the first records t and s,
                                        // a repeat at the same contentPosition rewrites them, and
                                        // a different position throws. For example, t of -1 and
                                        // contentPosition 40 sets t to 40, and a later position of
                                        // 900 throws.
                                        long segmentPosition = parser.t;
                                        if (segmentPosition == -1L || segmentPosition == contentPosition) {
                                            parser.t = contentPosition;
                                            parser.s = contentSize;
                                            return;
                                        }
                                        throw ParserException.createForMalformedContainer("Multiple Segment elements not supported", null);
                                    case 182:
                                        ChapterAtom cuePoint = new ChapterAtom();
                                        cuePoint.b = C.TIME_UNSET;
                                        cuePoint.c = C.TIME_UNSET;
                                        parser.z = cuePoint;
                                        return;
                                    case 183:
                                        if (!parser.B) {
                                            parser.h(id);
                                            parser.H = -1;
                                            parser.I = -1L;
                                            parser.J = -1L;
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            }
                            // P is set when O holds a value and R is still false. While B is
                            // false, e being true with M not -1 defers the seek map by setting L;
                            // otherwise an unseekable map built from w goes to p0.t, and B becomes
                            // true, after which setElementLong ignores the cue ids.
                            if (parser.O != -1L && !parser.R) {
                                parser.P = true;
                            }
                            if (!parser.B) {
                                if (parser.e && parser.M != -1L) {
                                    parser.L = true;
                                    return;
                                } else {
                                    parser.p0.t(new SeekMap.Unseekable(parser.w));
                                    parser.B = true;
                                    return;
                                }
                            }
                            return;
                        }
                        if (!parser.B) {
                            parser.F = true;
                            return;
                        }
                        return;
                    }
                    if (!parser.B) {
                        parser.h(id);
                        parser.G = C.TIME_UNSET;
                        return;
                    }
                    return;
                }
                // Each new track starts from fixed defaults: -1 marks unset integer fields, -1.0f
                // marks unset float fields, and c0 starts as "eng". Field a copies x, which
                // setElementString id 17026 sets true only for a webm DocType.
                MatroskaTrack track = new MatroskaTrack();
                track.o = -1;
                track.p = -1;
                track.q = -1;
                track.r = -1;
                track.s = -1;
                track.t = 0;
                track.u = -1;
                track.v = 0.0f;
                track.w = 0.0f;
                track.x = 0.0f;
                track.y = null;
                track.z = -1;
                track.A = -1;
                track.B = -1;
                track.C = -1;
                track.D = 1000;
                track.E = 200;
                track.F = -1.0f;
                track.G = -1.0f;
                track.H = -1.0f;
                track.I = -1.0f;
                track.J = -1.0f;
                track.K = -1.0f;
                track.L = -1.0f;
                track.M = -1.0f;
                track.N = -1.0f;
                track.O = -1.0f;
                track.Q = 1;
                track.R = -1;
                track.S = -1;
                track.T = 8000;
                track.U = 0L;
                track.V = 0L;
                track.X = false;
                track.b0 = true;
                track.c0 = "eng";
                parser.A = track;
                track.a = parser.x;
                return;
            }
            parser.e0 = false;
            parser.f0 = 0L;
            return;
        }
        // Clears h and i of parser.l(id), the same strings that setElementString fills for ids 133
        // and 17276.
        parser.l(id).h = null;
        parser.l(id).i = null;
    }

    /**
     * Reads binary element payloads. Ids 161 and 163 run a block reader staged by U: at 0 it reads
     * the track number, at 1 the header and the lacing sizes, and at 2 it writes the samples; a
     * block for an unknown track is skipped. Other ids copy bytes into track or extractor fields,
     * and an unexpected id throws ParserException.
     */
    public void readBlock(int id, int contentSize, ReadableInput input) throws ParserException {
        MatroskaExtractor parser = (MatroskaExtractor) this.target;
        VarintReader varintReader = parser.b;
        SparseArray tracks = parser.c;
        ParsableByteArray scratch = parser.l;
        ParsableByteArray blockHeader = parser.j;
        if (id == 161 || id == 163) {
            // Runs once per block: a0 takes the track number from varintReader, b0 copies
            // varintReader.c, W is unset, and U moves to 1; the size sums below subtract b0 from
            // contentSize.
            if (parser.U == 0) {
                parser.a0 = (int) varintReader.b(input, false, true, 8);
                parser.b0 = varintReader.c;
                parser.W = C.TIME_UNSET;
                parser.U = 1;
                blockHeader.J(0);
            }
            MatroskaTrack track = (MatroskaTrack) tracks.get(parser.a0);
            if (track == null) {
                // For an unknown track number the rest of the element, contentSize minus b0, is
                // skipped, and U returns to 0 so the next block starts over.
                input.i(contentSize - parser.b0);
                parser.U = 0;
                return;
            }
            track.d0.getClass();
            if (parser.U == 1) {
                parser.n(input, 3);
                // Bits 1-2 of the flags byte select the lacing type.
                int lacing = (blockHeader.a[2] & 6) >> 1;
                // Without lacing the block holds one sample of contentSize - b0 - 3 bytes, the 3
                // being the two timecode bytes and the flags byte; for contentSize 100 and b0 of 1
                // that gives 96.
                if (lacing == 0) {
                    parser.Y = 1;
                    int[] sizes = parser.Z;
                    // Z is reused across blocks and only grows, at least doubling each time, so it
                    // can be longer than Y, and only its first Y entries are valid.
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    parser.Z = sizes;
                    sizes[0] = contentSize - parser.b0 - 3;
                } else {
                    parser.n(input, 4);
                    // Byte 3 holds the sample count minus one, so 0 means 1 sample and 255 means
                    // 256.
                    int sampleCount = (blockHeader.a[3] & 0xff) + 1;
                    parser.Y = sampleCount;
                    int[] sizes = parser.Z;
                    if (sizes == null) {
                        sizes = new int[sampleCount];
                    } else if (sizes.length < sampleCount) {
                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];
                    }
                    parser.Z = sizes;
                    if (lacing != 2) {
                        // Lacing 1 builds each size by adding bytes until one below 255 ends it,
                        // so bytes 255 and 10 give 265. Every size except the last is read this
                        // way, and the last one takes whatever remains after b0, the header bytes
                        // consumed and the earlier sizes.
                        if (lacing == 1) {
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            int[] sampleSizes;
                            while (true) {
                                lastIndex = parser.Y - 1;
                                sampleSizes = parser.Z;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                sampleSizes[sampleIndex] = 0;
                                while (true) {
                                    int nextHeaderSize = headerSize + 1;
                                    parser.n(input, nextHeaderSize);
                                    int lacingByte = blockHeader.a[headerSize] & 0xff;
                                    int sampleSize = parser.Z[sampleIndex] += lacingByte;
                                    if (lacingByte != 255) {
                                        totalSize += sampleSize;
                                        sampleIndex++;
                                        headerSize = nextHeaderSize;
                                        break;
                                    }
                                    headerSize = nextHeaderSize;
                                }
                            }
                            sampleSizes[lastIndex] = contentSize - parser.b0 - headerSize - totalSize;
                        } else {
                            if (lacing != 3) {
                                throw ParserException.createForMalformedContainer("Unexpected lacing value: " + lacing, null);
                            }
                            // Lacing 3 reads each size as a varint whose leading 1 bit gives its
                            // length; a first byte of 0x81 is one byte long and has value 1. The
                            // first size is absolute, and each later one is a difference from the
                            // size before it.
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            int[] sampleSizes;
                            while (true) {
                                lastIndex = parser.Y - 1;
                                sampleSizes = parser.Z;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }
                                sampleSizes[sampleIndex] = 0;
                                int readPosition = headerSize + 1;
                                parser.n(input, readPosition);
                                if (blockHeader.a[headerSize] == 0) {
                                    throw ParserException.createForMalformedContainer("No valid varint length mask found", null);
                                }
                                int lengthIndex = 0;
                                int endPosition;
                                long readValue;
                                while (true) {
                                    if (lengthIndex >= 8) {
                                        readValue = 0L;
                                        endPosition = readPosition;
                                        break;
                                    }
                                    int mask = 1 << 7 - lengthIndex;
                                    if ((blockHeader.a[headerSize] & mask) == 0) {
                                        lengthIndex++;
                                        continue;
                                    }
                                    endPosition = readPosition + lengthIndex;
                                    parser.n(input, endPosition);
                                    readValue = ~mask & (blockHeader.a[headerSize] & 0xff);
                                    for (; readPosition < endPosition; readPosition++) {
                                        readValue = readValue << 8 | blockHeader.a[readPosition] & 0xff;
                                    }
                                    // Sizes after the first are stored as signed differences.
                                    if (sampleIndex > 0) {
                                        // The bias for a varint of lengthIndex L is 2^(7L+6) - 1,
                                        // which is 63 for a one-byte varint, so 0x9F gives 31 - 63
                                        // = -32, and a previous size of 100 becomes 68.
                                        readValue -= (1L << lengthIndex * 7 + 6) - 1L;
                                    }
                                    break;
                                }
                                // A size outside the int range throws here instead of wrapping
                                // when it is cast.
                                if (readValue < -2147483648L || readValue > 2147483647L) {
                                    throw ParserException.createForMalformedContainer("EBML lacing sample size out of range.", null);
                                }
                                int sampleSize = (int) readValue;
                                int[] currentSizes = parser.Z;
                                if (sampleIndex != 0) {
                                    sampleSize += currentSizes[sampleIndex - 1];
                                }
                                currentSizes[sampleIndex] = sampleSize;
                                totalSize += sampleSize;
                                sampleIndex++;
                                headerSize = endPosition;
                            }
                            sampleSizes[lastIndex] = contentSize - parser.b0 - headerSize - totalSize;
                        }
                    } else {
                        // Lacing 2 gives every sample an equal share after removing b0 and the 4
                        // header bytes, and integer division drops any remainder; with contentSize
                        // 108 and b0 of 1, 103 bytes over 4 samples give 25 each.
                        int lacedSize = contentSize - parser.b0 - 4;
                        int count = parser.Y;
                        Arrays.fill(sizes, 0, count, lacedSize / count);
                    }
                }
                byte[] header = blockHeader.a;
                // The relative timecode is signed 16-bit because header[0] is a signed byte: bytes
                // 0xFF 0xFE give -2 and bytes 0x01 0x00 give 256. V is the cluster time S plus p
                // of that value.
                int timecodeHigh = header[0] << 8;
                int relativeTimecode = header[1] & 0xff | timecodeHigh;
                long clusterTime = parser.S;
                parser.V = parser.p(relativeTimecode) + clusterTime;
                // c0 is 1 when the track's f is 1, or when an id-163 block has the top flag bit
                // 0x80 set; otherwise it is 0.
                parser.c0 = track.f != 1 && (id != 163 || (blockHeader.a[2] & 0x80) != 128) ? 0 : 1;
                parser.U = 2;
                parser.X = 0;
            }
            // For id 163 each sample is written and passed to parser.j at once, timed at V plus
            // its index times g / 1000, so a g of 20000000 spaces samples 20000 apart; U then
            // returns to 0.
            if (id == 163) {
                while (true) {
                    int sampleIndex = parser.X;
                    if (sampleIndex >= parser.Y) {
                        break;
                    }
                    int written = parser.r(input, track, parser.Z[sampleIndex], false);
                    long blockTime = parser.V;
                    parser.j(track, parser.X * track.g / 1000 + blockTime, parser.c0, written, 0);
                    parser.X++;
                }
                parser.U = 0;
                return;
            }
            // For id 161 the samples are only written through r with a final argument of true, and
            // the returned counts replace the sizes in Z. U stays at 2, which is the state that
            // case 165 requires before it reads data for the same block.
            while (true) {
                int sampleIndex = parser.X;
                if (sampleIndex >= parser.Y) {
                    return;
                }
                int[] sizes = parser.Z;
                sizes[sampleIndex] = parser.r(input, track, sizes[sampleIndex], true);
                parser.X++;
            }
        }
        switch (id) {
            case 165:
                if (parser.U == 2) {
                    MatroskaTrack track = (MatroskaTrack) tracks.get(parser.a0);
                    int blockAddId = parser.d0;
                    ParsableByteArray supplementalData = parser.q;
                    // The payload is kept in q only when d0, set by setElementLong id 238, is 4
                    // and the track's codec c is V_VP9; any other payload is skipped.
                    if (blockAddId == 4 && "V_VP9".equals(track.c)) {
                        supplementalData.J(contentSize);
                        input.readFully(supplementalData.a, 0, contentSize);
                        return;
                    }
                    input.i(contentSize);
                    return;
                }
                return;
            case 16877: {
                parser.i(id);
                MatroskaTrack track = parser.A;
                int codecTag = track.i;
                // Only two codec tag values in i keep the payload in P, and for any other tag it
                // is skipped.
                if (codecTag != 1685485123 && codecTag != 1685480259) {
                    input.i(contentSize);
                    return;
                }
                input.readFully(track.P = new byte[contentSize], 0, contentSize);
                return;
            }
            case 16981:
                parser.i(id);
                input.readFully(parser.A.k = new byte[contentSize], 0, contentSize);
                return;
            case 18402: {
                byte[] keyId = new byte[contentSize];
                input.readFully(keyId, 0, contentSize);
                parser.i(id);
                // The bytes become the key id of AES-CTR crypto data whose block pattern has 0
                // encrypted and 0 clear blocks.
                parser.A.l = new TrackOutput.CryptoData(C.CRYPTO_MODE_AES_CTR, keyId, 0, 0);
                return;
            }
            case 21419:
                // The value is right-aligned in the zeroed 4-byte scratch buffer and read back by
                // scratch.B() from position 0, so two bytes 0x12 0x34 read as 0x1234; the offset
                // is only valid when contentSize is at most 4.
                Arrays.fill(scratch.a, (byte) 0);
                input.readFully(scratch.a, 4 - contentSize, contentSize);
                scratch.M(0);
                parser.C = (int) scratch.B();
                return;
            case 25506:
                parser.i(id);
                input.readFully(parser.A.m = new byte[contentSize], 0, contentSize);
                return;
            case 30322:
                parser.i(id);
                input.readFully(parser.A.y = new byte[contentSize], 0, contentSize);
                return;
            default:
                throw ParserException.createForMalformedContainer("Unexpected id: " + id, null);
        }
    }

    @Override
    public Iterator iterator(a1 splitter, CharSequence charSequence) {
        // Each call creates a new SplittingIterator over charSequence, bound to this instance and
        // the splitter.
        return new SplittingIterator(this, splitter, charSequence, (byte) 0);
    }

    /**
     * Joins the non-empty parts in order through a two-argument string resource, nesting the
     * earlier result, so parts a, b, c give format(format(a, b), c). Empty parts are skipped, and
     * input that is all empty returns "".
     */
    public String joinNonEmpty(String... parts) {
        String result = "";
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (TextUtils.isEmpty(result)) {
                    result = part;
                } else {
                    result = ((Resources) this.target).getString(2131623981, result, part);
                }
            }
        }
        return result;
    }

    /**
     * Builds a label from format.roleFlags: bit 2, then 4, then 8, then either 64 or 1024 (the
     * mask 1088) each add one resource string through joinNonEmpty, and with none of these bits
     * set the result is "".
     */
    public String buildTrackLabel(Format format) {
        Resources resources = (Resources) this.target;
        String label = "";
        int flags = format.roleFlags;
        if ((flags & 2) != 0) {
            label = resources.getString(2131623985);
        }
        if ((flags & 4) != 0) {
            label = joinNonEmpty(label, resources.getString(2131623988));
        }
        if ((flags & 8) != 0) {
            label = joinNonEmpty(label, resources.getString(2131623987));
        }
        if ((flags & 1088) != 0) {
            return joinNonEmpty(label, resources.getString(2131623986));
        }
        return label;
    }

    public String buildLanguageLabel(Format format) {
        String language = format.language;
        String fallbackLabel = format.label;
        // An empty language or "und" gives no language name, so the result falls back to the track
        // label, then to format.label, then to "".
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            language = "";
        } else {
            // The tag's display name comes from the display locale on API 24 and later and from
            // the default locale before that, and its first code point is then upper-cased in that
            // same locale.
            Locale forLanguageTag = Locale.forLanguageTag(language);
            Locale displayLocale;
            if (Build.VERSION.SDK_INT >= 24) {
                displayLocale = AndroidCompat.getDisplayLocale();
            } else {
                displayLocale = Locale.getDefault();
            }
            language = forLanguageTag.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(language)) {
                try {
                    int offsetByCodePoints = language.offsetByCodePoints(0, 1);
                    language = language.substring(0, offsetByCodePoints).toUpperCase(displayLocale) + language.substring(offsetByCodePoints);
                } catch (IndexOutOfBoundsException ignored) {
                }
            }
        }
        // The language name and the role label are joined, and format.label or "" is used only
        // when both are empty.
        String joined = joinNonEmpty(language, buildTrackLabel(format));
        if (TextUtils.isEmpty(joined)) {
            if (TextUtils.isEmpty(fallbackLabel)) {
                return "";
            }
            return fallbackLabel;
        }
        return joined;
    }

    public boolean canInstallPackages() {
        // Below API 26 there is no per-app install permission, so this returns true; from API 26
        // it asks the package manager.
        return Build.VERSION.SDK_INT < 26 || ((Activity) this.target).getPackageManager().canRequestPackageInstalls();
    }

    /**
     * From API 26 this returns an intent for the unknown-sources settings page of this package;
     * below that it logs and returns null, so callers must handle null.
     */
    public Intent buildUnknownSourcesIntent() {
        if (Build.VERSION.SDK_INT >= 26) {
            String packageName = ((Activity) this.target).getPackageName();
            Uri parse = Uri.parse("package:" + packageName);
            return new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", parse);
        }
        ErrorLogger.log("На этой версии Android нет отдельного экрана разрешения");
        return null;
    }

    /**
     * commit writes synchronously, and its result is not checked here.
     */
    public void markPermissionPromptAcknowledged() {
        ((SharedPreferences) this.target).edit().putBoolean("update_permission_prompt_acknowledged", true).commit();
    }

    /**
     * Removes the next-check time synchronously and only logs if the write fails.
     */
    public void clearUpdateCheckTime() {
        if (((SharedPreferences) this.target).edit().remove("next_app_update_check_at").commit()) {
            return;
        }
        ErrorLogger.log("Не удалось сохранить ожидание установки обновления");
    }

    /**
     * Reads, increments and commits the stored sequence under this instance's lock, so concurrent
     * calls on one instance get distinct numbers. The first call returns 1, and Long.MAX_VALUE
     * wraps to 1 instead of overflowing. A failed commit throws IllegalStateException, so a number
     * is returned only after it has been saved.
     */
    public synchronized long nextReportSequence() {
        long current = ((SharedPreferences) this.target).getLong("report_sequence", 0L);
        long next = 1;
        if (current != Long.MAX_VALUE) {
            next = 1 + current;
        }
        if (!((SharedPreferences) this.target).edit().putLong("report_sequence", next).commit()) {
            throw new IllegalStateException("Не удалось сохранить номер отчёта телевизора");
        }
        return next;
    }

    /**
     * Reads the whole AtomicFile as UTF-8 JSON and builds a PlaybackPlan. It returns null when the
     * file cannot be read, the JSON is malformed or a check fails: schemaVersion must be 1,
     * revision must be above 0, timeZone must be one fixed id, and planId, plus baseAssignmentId
     * or bindingScreenId when present, must pass JsonUtils.requireId.
     */
    public PlaybackPlan readPlan() {
        try {
            FileInputStream openRead = ((AtomicFile) this.target).openRead();
            PlaybackPlan plan;
            try {
                openRead.getClass();
                // available() only sizes the first buffer, which is at least 8192 bytes; the copy
                // still reads to the end of the stream.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, openRead.available()));
                ByteStreams.copy(openRead, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArray.getClass();
                JSONObject jSONObject = new JSONObject(new String(byteArray, Encodings.UTF_8));
                if (jSONObject.getInt("schemaVersion") == 1) {
                    JSONArray jSONArray = jSONObject.getJSONArray("entries");
                    jSONArray.getClass();
                    ArrayList entries = JsonUtils.parseScheduleEntries(jSONArray);
                    String planId = jSONObject.getString("planId");
                    planId.getClass();
                    JsonUtils.requireId(planId);
                    long revision = jSONObject.getLong("revision");
                    if (revision > 0) {
                        String timeZone = jSONObject.getString("timeZone");
                        if (JsonUtils.areEqual(timeZone, "Asia/Tashkent")) {
                            timeZone.getClass();
                            String baseAssignmentId = jSONObject.optString("baseAssignmentId");
                            baseAssignmentId.getClass();
                            // optString gives the text "null" for a JSON null, so that text is
                            // treated as absent, like a value StringUtils.isBlank accepts.
                            if (StringUtils.isBlank(baseAssignmentId) || baseAssignmentId.equals("null")) {
                                baseAssignmentId = null;
                            }
                            if (baseAssignmentId != null) {
                                JsonUtils.requireId(baseAssignmentId);
                            }
                            // clockOffsetMs is required, so a missing key throws JSONException and
                            // the method returns null.
                            long clockOffsetMs = jSONObject.getLong("clockOffsetMs");
                            String bindingScreenId = jSONObject.optString("bindingScreenId");
                            bindingScreenId.getClass();
                            if (StringUtils.isBlank(bindingScreenId) || bindingScreenId.equals("null")) {
                                bindingScreenId = null;
                            }
                            if (bindingScreenId != null) {
                                JsonUtils.requireId(bindingScreenId);
                            }
                            plan = new PlaybackPlan(planId, revision, timeZone, baseAssignmentId, entries, clockOffsetMs, bindingScreenId);
                        } else {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } else {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            } catch (Throwable readError) {
                try {
                    throw readError;
                } finally {
                    CloseableUtils.closeFinally(openRead, readError);
                }
            }
            CloseableUtils.closeFinally(openRead, null);
            return plan;
        } catch (IOException | IllegalArgumentException | JSONException ignored) {
            return null;
        }
    }

    /**
     * Logs the error and posts an AudioSinkErrorTask only when the dispatcher has a handler; with
     * no handler the error is only logged.
     */
    public void onAudioSinkError(Exception exc) {
        Log.e("MediaCodecAudioRenderer", "Audio sink error", exc);
        Dispatcher dispatcher = ((MediaCodecAudioRenderer) this.target).N0;
        Handler handler = dispatcher.b;
        if (handler != null) {
            handler.post(new AudioSinkErrorTask(dispatcher, exc, (byte) 8));
        }
    }

    public gi getNothing() {
        return null;
    }

    /**
     * Returns the decrypted value stored under key, or null when there is none. Any failure, such
     * as a missing '.', bad Base64 or a failed GCM tag check, removes the entry and returns null,
     * so a corrupt value is deleted on its first read.
     */
    public String decryptString(String key) {
        SharedPreferences sharedPreferences = (SharedPreferences) this.target;
        Object decrypted = null;
        String stored = sharedPreferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        Object result;
        try {
            // Stored as "<base64 iv>.<base64 ciphertext>".
            List parts = StringsKt.split(stored, new char[]{'.'}, false, 2);
            if (parts.size() != 2) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Flag 2 is Base64.NO_WRAP, the same flag encryptAndStore uses, and decryption checks
            // a 128-bit GCM tag.
            byte[] iv = Base64.decode((String) parts.get(0), 2);
            byte[] cipherText = Base64.decode((String) parts.get(1), 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(2, getOrCreateAesKey(), new GCMParameterSpec(128, iv));
            byte[] plain = cipher.doFinal(cipherText);
            plain.getClass();
            result = new String(plain, Encodings.UTF_8);
        } catch (Throwable th) {
            result = new ErrorResult(th);
        }
        if ((result instanceof ErrorResult ? ((ErrorResult) result).error : null) == null) {
            decrypted = result;
        } else {
            sharedPreferences.edit().remove(key).apply();
        }
        return (String) decrypted;
    }

    /**
     * Encrypts value with the key-store AES key. The cipher picks a random IV, which is saved with
     * the ciphertext as base64 IV, then '.', then base64 ciphertext, the form that decryptString
     * splits. apply writes asynchronously, and any failure is rethrown unchecked.
     */
    public void encryptAndStore(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(1, getOrCreateAesKey());
            byte[] bytes = value.getBytes(Encodings.UTF_8);
            bytes.getClass();
            byte[] doFinal = cipher.doFinal(bytes);
            String encoded = Base64.encodeToString(cipher.getIV(), 2) + "." + Base64.encodeToString(doFinal, 2);
            ((SharedPreferences) this.target).edit().putString(key, encoded).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Parses the decrypted pending_pairing JSON: id and pollSecret are required, a blank code
     * becomes null, and a missing expiresAtEpochMs reads as 0.
     */
    public PendingPairing loadPendingPairing() {
        String decrypted = decryptString("pending_pairing");
        Object pairing = null;
        if (decrypted == null) {
            return null;
        }
        Object result;
        try {
            JSONObject jSONObject = new JSONObject(decrypted);
            String id = jSONObject.getString("id");
            id.getClass();
            String pollSecret = jSONObject.getString("pollSecret");
            pollSecret.getClass();
            String code = jSONObject.optString("code");
            String nonBlankCode = !StringUtils.isBlank(code) ? code : null;
            long expiresAtEpochMs = jSONObject.optLong("expiresAtEpochMs");
            result = new PendingPairing(id, pollSecret, nonBlankCode, expiresAtEpochMs);
        } catch (Throwable th) {
            result = new ErrorResult(th);
        }
        if ((result instanceof ErrorResult ? ((ErrorResult) result).error : null) == null) {
            pairing = result;
        } else {
            // A JSON failure clears the stored entry, so the same bad value is not parsed again,
            // and null is returned.
            clearPendingPairing();
        }
        return (PendingPairing) pairing;
    }

    public void clearPendingPairing() {
        ((SharedPreferences) this.target).edit().remove("pending_pairing").apply();
    }

    @Override
    public void a(t60 output) {
    }

    @Override
    public ImmutableList getCuesAtTimeUs(long timeUs) {
        // Uses the last entry that starts at or before timeUs; with starts 0, 5, 10 and timeUs 7,
        // entry 1 is used if its end is unset or later than 7.
        int index = findSegmentIndex(timeUs);
        if (index == 0) {
            return ImmutableList.of();
        }
        CuesWithTiming cues = (CuesWithTiming) ((ArrayList) this.target).get(index - 1);
        // Cues come from the latest entry starting at or before timeUs, unless its end has already
        // passed. Before the first start, or after that end, the empty list is returned.
        if (cues.endTimeUs == C.TIME_UNSET || timeUs < cues.endTimeUs) {
            return cues.cues;
        }
        return ImmutableList.of();
    }

    @Override
    public void clear() {
        ((ArrayList) this.target).clear();
    }

    @Override
    public void flush() {
    }

    public void onEvent(ae event) {
    }

    @Override
    public void i() {
    }

    /**
     * Finds the first time after timeUs at which the active cues change. That is the first start
     * if timeUs comes before it; otherwise it is the next start, or the previous entry's end when
     * that end falls strictly between timeUs and that start. For entries 0-3 and 5-8 at timeUs 1
     * this gives 3.
     */
    @Override
    public long getNextCueChangeTimeUs(long timeUs) {
        ArrayList list = (ArrayList) this.target;
        if (!list.isEmpty()) {
            if (timeUs < ((CuesWithTiming) list.get(0)).startTimeUs) {
                return ((CuesWithTiming) list.get(0)).startTimeUs;
            }
            for (int index = 1; index < list.size(); index++) {
                long startTimeUs = ((CuesWithTiming) list.get(index)).startTimeUs;
                if (timeUs < startTimeUs) {
                    long previousEndUs = ((CuesWithTiming) list.get(index - 1)).endTimeUs;
                    if (previousEndUs != C.TIME_UNSET && previousEndUs > timeUs && previousEndUs < startTimeUs) {
                        return previousEndUs;
                    }
                    return startTimeUs;
                }
            }
            // Past the last start, only the last entry's end can be a later change, and when there
            // is none, Long.MIN_VALUE is returned.
            long lastEndUs = ((CuesWithTiming) Iterables.getLast(list)).endTimeUs;
            if (lastEndUs != C.TIME_UNSET && timeUs < lastEndUs) {
                return lastEndUs;
            }
        }
        return Long.MIN_VALUE;
    }

    public void onDrmEvent(ae event) {
    }

    /**
     * Inserts cues after the last entry whose start is not later, which keeps the list sorted with
     * equal starts in arrival order, and returns whether the new cues are active at timeUs. They
     * count as inactive when an entry starting after them has already started by timeUs; with
     * starts 0 and 5, adding start 3 at timeUs 6 returns false.
     */
    @Override
    public boolean addCues(CuesWithTiming cues, long timeUs) {
        ArrayList list = (ArrayList) this.target;
        long startTimeUs = cues.startTimeUs;
        // Cues without a start time fail this assertion, because the sort order depends on the
        // start.
        Assertions.checkArgument(startTimeUs != C.TIME_UNSET);
        boolean active = startTimeUs <= timeUs && (cues.endTimeUs == C.TIME_UNSET || timeUs < cues.endTimeUs);
        for (int index = list.size() - 1; index >= 0; index--) {
            if (startTimeUs >= ((CuesWithTiming) list.get(index)).startTimeUs) {
                list.add(index + 1, cues);
                return active;
            }
            if (((CuesWithTiming) list.get(index)).startTimeUs <= timeUs) {
                active = false;
            }
        }
        list.add(0, cues);
        return active;
    }

    @Override
    public void k() {
        // Calls a() on the renderer's codec M only when one is set.
        cg codec = ((MediaCodecVideoRenderer) this.target).M;
        if (codec != null) {
            codec.a();
        }
    }

    /**
     * Finds the latest change time at or before timeUs. It returns C.TIME_UNSET before the first
     * start, and an exact start match returns that start; otherwise it returns the previous
     * entry's end if that end has passed, or else that entry's start. For entries 0-3 and 5-8,
     * timeUs 4 gives 3, timeUs 2 gives 0, and timeUs 9 gives 8.
     */
    @Override
    public long getPreviousCueChangeTimeUs(long timeUs) {
        ArrayList list = (ArrayList) this.target;
        if (list.isEmpty() || timeUs < ((CuesWithTiming) list.get(0)).startTimeUs) {
            return C.TIME_UNSET;
        }
        for (int index = 1; index < list.size(); index++) {
            long startTimeUs = ((CuesWithTiming) list.get(index)).startTimeUs;
            if (timeUs == startTimeUs) {
                return startTimeUs;
            }
            if (timeUs < startTimeUs) {
                CuesWithTiming previous = (CuesWithTiming) list.get(index - 1);
                long previousEndUs = previous.endTimeUs;
                if (previousEndUs != C.TIME_UNSET && previousEndUs <= timeUs) {
                    return previousEndUs;
                }
                return previous.startTimeUs;
            }
        }
        CuesWithTiming last = (CuesWithTiming) Iterables.getLast(list);
        long lastEndUs = last.endTimeUs;
        if (lastEndUs != C.TIME_UNSET && timeUs >= lastEndUs) {
            return lastEndUs;
        }
        return last.startTimeUs;
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    /**
     * Removes the entries that lie wholly before timeUs, but keeps the latest started entry if it
     * has no end or its end is at or after timeUs. With starts 0, 5, 10 and entry 1 ending at 6,
     * timeUs 7 removes entries 0 and 1, while timeUs 6 removes only entry 0.
     */
    @Override
    public void discardCuesBeforeTimeUs(long timeUs) {
        ArrayList list = (ArrayList) this.target;
        int index = findSegmentIndex(timeUs);
        if (index == 0) {
            return;
        }
        long previousEndUs = ((CuesWithTiming) list.get(index - 1)).endTimeUs;
        list.subList(0, (previousEndUs == C.TIME_UNSET || previousEndUs >= timeUs) ? index - 1 : index).clear();
    }

    /**
     * Queues an encrypted input buffer at offset 0, converting CryptoInfo into the platform
     * MediaCodec.CryptoInfo.
     */
    @Override
    public void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, cryptoInfo.getFrameworkCryptoInfo(), presentationTimeUs, flags);
    }

    /**
     * Input data is always taken from offset 0 of the buffer.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void start() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void onFrameDropped() {
        MediaCodecVideoRenderer renderer = (MediaCodecVideoRenderer) this.target;
        // Does nothing unless h1 is set; when it is, S0(0, 1) is called on the renderer.
        if (renderer.h1 != null) {
            renderer.S0(0, 1);
        }
    }

    @Override
    public void onFirstFrameRendered() {
        MediaCodecVideoRenderer renderer = (MediaCodecVideoRenderer) this.target;
        Surface surface = renderer.h1;
        // When h1 holds a Surface, an EventDispatchTask with that surface and the current
        // elapsedRealtime is posted to the dispatcher's handler if one exists, and k1 is set even
        // when no handler exists.
        if (surface != null) {
            Dispatcher dispatcher = renderer.O0;
            Handler handler = dispatcher.b;
            if (handler != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new EventDispatchTask(dispatcher, surface, elapsedRealtime));
            }
            renderer.k1 = true;
        }
    }

    @Override
    public ca s() {
        return new ob((a1) this.target);
    }

    // Keeps the first table for each start time.
    public void addSampleTable(ChunkIndex table) {
        Map tables = (LinkedHashMap) this.target;
        long[] times = table.timesUs;
        // Tables with no entries are skipped. The key is the table's first time, and the map keeps
        // insertion order, which sets the merge order in buildSampleTable.
        if (times.length > 0 && !tables.containsKey(times[0])) {
            tables.put(table.timesUs[0], table);
        }
    }

    /**
     * Concatenates every stored table in insertion order into one ChunkIndex, so the entries stay
     * time-ordered only if the tables were added in time order; tables of 3 and 2 chunks give 5
     * entries, with the first table's 3 first.
     */
    public ChunkIndex buildSampleTable() {
        ArrayList sizeArrays = new ArrayList();
        ArrayList offsetArrays = new ArrayList();
        ArrayList durationArrays = new ArrayList();
        ArrayList timeArrays = new ArrayList();
        for (ChunkIndex table : (Collection<ChunkIndex>) ((LinkedHashMap) this.target).values()) {
            sizeArrays.add(table.sizes);
            offsetArrays.add(table.offsets);
            durationArrays.add(table.durationsUs);
            timeArrays.add(table.timesUs);
        }
        int[][] sizes = (int[][]) sizeArrays.toArray(new int[sizeArrays.size()][]);
        long total = 0;
        for (int[] part : sizes) {
            total += part.length;
        }
        int totalLength = (int) total;
        // The size count is summed as a long and must fit in an int; otherwise checkArgument
        // throws IllegalArgumentException before any array is allocated.
        Preconditions.checkArgument(total == ((long) totalLength), "the total number of elements (%s) in the arrays must fit in an int", total);
        int[] mergedSizes = new int[totalLength];
        int position = 0;
        for (int[] part : sizes) {
            System.arraycopy(part, 0, mergedSizes, position, part.length);
            position += part.length;
        }
        long[] offsets = Longs.concat((long[][]) offsetArrays.toArray(new long[offsetArrays.size()][]));
        long[] durations = Longs.concat((long[][]) durationArrays.toArray(new long[durationArrays.size()][]));
        long[] times = Longs.concat((long[][]) timeArrays.toArray(new long[timeArrays.size()][]));
        return new ChunkIndex(mergedSizes, offsets, durations, times);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
