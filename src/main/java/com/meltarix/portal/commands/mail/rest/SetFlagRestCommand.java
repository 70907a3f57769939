/*
 * Sends one batch request that sets or clears a single flag on a list of messages of one account,
 * then mirrors server-side misses into the local database. The constructor triggers injection of
 * the provider and the mail client. doCommand looks up the account's MailCommunicator, builds the
 * JSON with generateJson and addFlag, and posts it. A non-200 status or a missing body becomes a
 * QueueException. Otherwise the batch response is grouped by status code, and any messages
 * reported as 404 are deleted locally, giving PARTIAL_SUCCESS instead of SUCCESS.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SetFlagRestCommand implements Command<CommandResult> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    MailProviderClient mailProviderClient;
    /**
     * Value written under the flag's JSON key: true sets the flag, false clears it.
     */
    private final boolean isFlagged;
    private final String accountUuid;
    private final List<String> messageUids;
    private Flag flag;

    public SetFlagRestCommand(String accountUuid, String[] messageUids, Flag flag, boolean isFlagged) {
        // Injection runs first, so both @Inject fields are set before doCommand can use them.
        ComponentProvider.getApplicationComponent().inject(this);
        this.isFlagged = isFlagged;
        this.accountUuid = accountUuid;
        // Arrays.asList returns a fixed-size list backed by the caller's array, so later writes to
        // that array show up in the JSON built by generateJson.
        this.messageUids = Arrays.asList(messageUids);
        this.flag = flag;
    }

    @Override
    public CommandResult doCommand() throws CommandException {
        try {
            MailCommunicator communicator = getCommunicator(accountUuid);
            String json = generateJson();
            // The body is the JSON string encoded as UTF-8 bytes under the server's batch-update
            // media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/vnd.ui.trinity.message.batchupdate-v2+json"), json.getBytes(Charsets.UTF_8));
            Response<ResponseBody> response = communicator.setFlagOnMessages(requestBody);
            ResponseBody body = response.body();
            // Any status other than exactly 200 counts as failure, including other 2xx codes.
            if (response.code() != 200 || body == null) {
                throw new QueueException("Could not set flag", true);
            }
            MailBatchResponseHandler responseHandler = new MailBatchResponseHandler();
            // handleResponseBody returns a map keyed by HTTP status, and only the 404 entry is
            // read. A missing key yields null, which is handled like an empty list.
            List<String> missingEntities = responseHandler.handleResponseBody(body).get(HttpURLConnection.HTTP_NOT_FOUND);
            if (missingEntities != null && !missingEntities.isEmpty()) {
                String[] ids = missingEntities.toArray(new String[0]);
                // Messages the server no longer knows are removed locally by UUID. For example, a
                // batch of three where one comes back 404 deletes that one row and reports
                // PARTIAL_SUCCESS.
                mailProviderClient.deleteMailsByUuid(ids);
                return CommandResult.PARTIAL_SUCCESS;
            }
        } catch (RequestException e) {
            // If handleRequestException returns instead of throwing, control falls out of the try
            // and the method ends with SUCCESS.
            NetworkCommandHelper.handleRequestException(e);
        } catch (JSONException e) {
            throw new QueueException(getClass().getSimpleName() + " - Exception while creating body", true, e);
        } catch (JsonParseException | JsonMappingException e) {
            throw new QueueException(e.getMessage(), true, e);
        } catch (IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }
        return CommandResult.SUCCESS;
    }

    /**
     * For flag SEEN, isFlagged true and UIDs ["a","b"], this yields
     * {"read":true,"mailURIs":["a","b"]} (key order may vary).
     */
    protected String generateJson() throws JSONException {
        JSONObject obj = new JSONObject();
        addFlag(obj);
        obj.put("mailURIs", new JSONArray(messageUids));
        return obj.toString();
    }

    /**
     * Maps the five handled Flag values to their JSON keys; any other flag adds no key, so the
     * request carries only mailURIs.
     */
    private void addFlag(JSONObject obj) throws JSONException {
        switch (flag) {
            case SEEN:
                obj.put("read", isFlagged);
                break;
            case ANSWERED:
                obj.put("replied", isFlagged);
                break;
            case FLAGGED:
                obj.put("flagged", isFlagged);
                break;
            case FORWARDED:
                obj.put("forwarded", isFlagged);
                break;
            case EINEUNDEINS_SPAM:
                obj.put("reported", isFlagged);
                break;
            default:
                break;
        }

    }

    /**
     * Resolved on every doCommand call; an unavailable account raises AccountUnavailableException
     * from here.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
