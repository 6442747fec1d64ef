/*
 * Fills NotesEditableActivity's editor each time the observed Note arrives; an existing note is
 * used as it is, and a null value creates a new empty text note for the current account. The title
 * goes into the name field and the content into the note field. For a note with a password, the
 * stored content is read as hex, turned into bytes and decrypted with AES-CBC, using an IV and key
 * read through SecurePrefs. A failure at any step leaves the note field empty instead of throwing,
 * and the directory is then selected through the view model.
 */
package app.notes.callbacks;

import android.text.TextUtils;

import com.zalnevan.dotdrip.uipages.notes.NotesEditableActivity;

import androidx.lifecycle.Observer;

import app.account.UserAccountManager;
import app.core.AppGlobals;
import app.notes.data.dao.Note;
import app.storage.SecurePrefs;
import app.util.id.IdGenerator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.text.Charsets;
import kotlin.text.CharsKt;

import java.nio.charset.Charset;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

public final class NoteEditableObserver implements Observer {

    public final NotesEditableActivity activity;

    public NoteEditableObserver(NotesEditableActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        NotesEditableActivity this_ = this.activity;
        Note note = (Note) o;
        NotesEditableActivity.Companion companion = NotesEditableActivity.Companion;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        if (note != null) {
            // The note must be stored first, because every later step reads it back through
            // getNote() instead of using the local value.
            this_.setNote(note);
        } else {
            String currentAccountId = UserAccountManager.INSTANCE.getCurrentAccountId();
            Intrinsics.checkNotNullParameter(currentAccountId, "accountId");
            // A new note gets a generated id and the current account id, with the type string
            // "text" and the same current time in both timestamp slots.
            String id = IdGenerator.INSTANCE.generateId("notes");
            long currentTimeMillis = System.currentTimeMillis();
            this_.setNote(new Note(id, null, null, "text",
                    false, currentTimeMillis, currentTimeMillis, null,
                    false, null, null, null, currentAccountId, 1, 0));
        }
        this_.getBinding().etName.setText(this_.getNote() == null ? null : this_.getNote().getTitle());
        String content;
        if (Intrinsics.areEqual(this_.getNote() == null ? null : Boolean.valueOf(this_.getNote().hasPassword()), Boolean.TRUE)) {
            String encrypted = this_.getNote() == null ? (String) null : this_.getNote().getContent();
            Intrinsics.checkNotNullParameter("IV_PLACEHOLDER__", "ivParamString");
            Intrinsics.checkNotNullParameter("KEY_PLACEHOLDER_", "secretKeyString");
            Intrinsics.checkNotNullParameter("IV_PLACEHOLDER__", "ivParamString");
            Intrinsics.checkNotNullParameter("KEY_PLACEHOLDER_", "secretKeyString");
            // If the stored content is null or empty, decryption is skipped and the note field is
            // left empty.
            if (!TextUtils.isEmpty(encrypted)) {
                int keyValid = 0;
                byte[] encryptedBytes;
                if (!(encrypted == null || encrypted.length() == 0)) {
                    // hex string to bytes
                    try {
                        // Each pair of hex digits becomes one byte, computed as high digit times
                        // 16 plus low digit. For example, "0aff" gives a count of 2, with bytes
                        // 0*16+10 = 10 and 15*16+15 = 255, which the byte cast stores as -1. If
                        // the length is odd, the last digit is dropped because length / 2 rounds
                        // down, so "abc" gives one byte from "ab".
                        encryptedBytes = new byte[encrypted.length() / 2];
                        int count = encrypted.length() / 2;
                        if (count > 0) {
                            int index = 0;
                            while (true) {
                                int next = index + 1;
                                int start = index * 2;
                                int middle = start + 1;
                                String high = encrypted.substring(start, middle);
                                Intrinsics.checkNotNullExpressionValue(high, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                CharsKt.checkRadix(16);
                                int highValue = Integer.parseInt(high, 16);
                                String low = encrypted.substring(middle, start + 2);
                                Intrinsics.checkNotNullExpressionValue(low, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                CharsKt.checkRadix(16);
                                encryptedBytes[index] = (byte) (highValue * 16 + Integer.parseInt(low, 16));
                                if (next >= count) {
                                    break;
                                }
                                index = next;
                            }
                        }
                    } catch (Exception e) {
                        // Any non-hex character makes parseInt throw, and the whole byte array
                        // becomes null instead of a partial result.
                        encryptedBytes = null;
                    }
                } else {
                    encryptedBytes = null;
                }
                String ivParamString;
                String secretKeyString;
                byte[] decrypted;
                // Both the IV and the key must decode to non-null strings; if either is missing,
                // nothing is decrypted.
                if (encryptedBytes != null && (ivParamString = SecurePrefs.guardedDecodeString("IV_PLACEHOLDER__")) != null
                        && (secretKeyString = SecurePrefs.guardedDecodeString("KEY_PLACEHOLDER_")) != null) {
                    // The IV must be exactly 16 characters long, and neither string may be empty.
                    if (!(ivParamString.length() == 0) && !(secretKeyString.length() == 0) && ivParamString.length() == 16) {
                        // the key must be 16, 24 or 32 characters long
                        Integer[] keyLengths = {16, 24, 32};
                        Intrinsics.checkNotNullParameter(keyLengths, "elements");
                        Intrinsics.checkNotNullParameter(keyLengths, "$this$asSequence");
                        Integer keyLength = secretKeyString.length();
                        // The loop finds where the key length sits in the list, or -1 if it is not
                        // there. A 24-character key stops at index 1 and sets keyValid; a
                        // 20-character key runs past the end and leaves keyValid at 0.
                        Iterator iterator = ArrayIteratorKt.iterator(keyLengths);
                        int found = 0;
                        while (true) {
                            Iterator arrayIterator = iterator;
                            if (!arrayIterator.hasNext()) {
                                found = -1;
                                break;
                            }
                            Object element = arrayIterator.next();
                            if (found < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            if (Intrinsics.areEqual(keyLength, element)) {
                                break;
                            }
                            found++;
                        }
                        if (found >= 0) {
                            keyValid = 1;
                        }
                    }
                    if (keyValid != 0) {
                        try {
                            Charset charset = Charsets.UTF_8;
                            byte[] keyBytes = secretKeyString.getBytes(charset);
                            Intrinsics.checkNotNullExpressionValue(keyBytes, "(this as java.lang.String).getBytes(charset)");
                            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                            byte[] ivBytes = ivParamString.getBytes(charset);
                            Intrinsics.checkNotNullExpressionValue(ivBytes, "(this as java.lang.String).getBytes(charset)");
                            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                            // Mode 2 is Cipher.DECRYPT_MODE. doFinal removes the PKCS5 padding and
                            // throws on a wrong key or damaged data, and that error is caught
                            // below as null.
                            instance.init(2, secretKeySpec, ivParameterSpec);
                            decrypted = instance.doFinal(encryptedBytes);
                        } catch (Exception e) {
                            decrypted = null;
                        }
                    } else {
                        decrypted = null;
                    }
                } else {
                    decrypted = null;
                }
                if (decrypted != null) {
                    try {
                        // The decrypted bytes are turned into text with the platform default
                        // charset; if that fails, the stack trace is printed only when
                        // AppGlobals.debug is set.
                        Charset charset = Charset.defaultCharset();
                        Intrinsics.checkNotNullExpressionValue(charset, "defaultCharset()");
                        content = new String(decrypted, charset);
                    } catch (Throwable e) {
                        if (AppGlobals.debug) {
                            e.printStackTrace();
                        }
                        content = null;
                    }
                } else {
                    content = null;
                }
            } else {
                content = null;
            }
        } else if (this_.getNote() != null) {
            // A note without a password shows its stored content unchanged.
            content = this_.getNote().getContent();
        } else {
            content = null;
        }
        // Null content clears the field, so a note that fails to decrypt shows an empty editor.
        this_.getBinding().etNote.setText(content);
        // This runs last, after both fields are filled, for existing and new notes alike.
        this_.getViewModel().selectDirById(this_.getDirId());
    }
}
