/*
 * Estimates a mail's size in bytes by adding five parts: the length of its body file, the UTF-8
 * byte counts of its signature and quoted body, a fixed header estimate, and the attachment total
 * from MailProviderClient. The constructor fills that client from the application component.
 */
package com.meltarix.portal.calculation;

import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import java.io.File;

import javax.inject.Inject;

@Reusable
public class MailSizeCalculator {

    @Inject
    protected MailProviderClient mailProviderClient;

    @Inject
    public MailSizeCalculator(){
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public long calculateMailSize(Mail mail){
        String mailbodyfileuri = mail.getBodyUri();

        long bodySize = 0;

        // The body size stays 0 when the URI string is empty, when it yields no Uri, or when the
        // file it points to is not an existing regular file.
        if(!TextUtils.isEmpty(mailbodyfileuri)){
            Uri bodyFileuri = new BodyFileHelper().getUriFromString(mailbodyfileuri);

            if(bodyFileuri != null){
                File mailBodyFile = BodyFileHelper.getFileFromFileUri(bodyFileuri);
                if(mailBodyFile.exists() && mailBodyFile.isFile()){
                    bodySize = mailBodyFile.length();
                }
            }
        }

        //estimate header size of the mail
        long headerSize = 100;
        // The three fixed 100-byte steps give a 300-byte header estimate. For example, a
        // 2,000-byte body with a 50-byte signature, no quote and no attachments gives 2,350.
        headerSize += 100;
        headerSize += 100;
        int mailBodySignaturesize = mail.getSignature().getBytes(Charsets.UTF_8).length;
        int mailQuoteSignaturesize = mail.getQuotedBody().getBytes(Charsets.UTF_8).length;
        long attachmentSize = mailProviderClient.getAttachmentsSize(mail);
        return bodySize + mailBodySignaturesize + mailQuoteSignaturesize + headerSize + attachmentSize;
    }
}
