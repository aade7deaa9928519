/*
 * Reads call lists, phonebooks and the call-barring list from the box, and adds or removes
 * call-barring entries. Most reads take two steps: a SOAP action returns a URL, then a second
 * request loads the document at that URL. Downloading a phonebook first gets a URL session id from
 * the injected SupportDataService, which DownloadUtils builds into the download URL. Barring
 * changes first load the barring phonebook and look the number up there, so adding a present
 * number or deleting an absent one sends nothing and returns false.
 */
package app.box.services;

import de.zalriza.efa.api.exceptions.EmptyHttpBodyException;
import de.zalriza.efa.api.exceptions.FeatureUnavailableException;
import de.zalriza.efa.api.models.boxconfig.CreateUrlSidResponse;
import de.zalriza.efa.api.models.telephony.CallList;
import de.zalriza.efa.api.models.telephony.Contact;
import de.zalriza.efa.api.models.telephony.ContactNumber;
import de.zalriza.efa.api.models.telephony.GetCallListResponse;
import de.zalriza.efa.api.models.telephony.Phonebook;
import de.zalriza.efa.api.models.telephony.PhonebookInfo;
import de.zalriza.efa.core.soap.SoapContext;
import de.zalriza.efa.core.soap.tr064.actions.telephony.DeleteCallBarringEntry;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallBarringList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallBarringListResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetCallList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookList;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookMetadata;
import de.zalriza.efa.core.soap.tr064.actions.telephony.GetPhonebookMetadataResponse;
import de.zalriza.efa.core.soap.tr064.actions.telephony.Phonebooks;
import de.zalriza.efa.core.soap.tr064.actions.telephony.SetCallBarringEntry;

import java.io.OutputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import core.ResponseParser;
import core.ServiceBase;
import download.DownloadUtils;
import lombok.SneakyThrows;
import okhttp3.HttpUrl;
import retrofit2.Call;
import util.Preconditions;
import util.StringUtils;

public class TelephonyService extends ServiceBase<SoapContext> {

    /**
     * Used only for session ids in downloadPhonebook; the constructor rejects null.
     */
    private final SupportDataService deviceConfigService;

    public TelephonyService(SoapContext context, SupportDataService deviceConfigTr064) {
        super(context);

        Preconditions.checkNotNull(deviceConfigTr064, "deviceConfigTr064");
        this.deviceConfigService = deviceConfigTr064;
    }

    @NotNull
    public CallList getCallList() {
        // callError holds the parsed call-list URL. Null means the box returned an empty URL,
        // which gives a placeholder list instead of an error.
        final HttpUrl callError = getCallListUrl();
        if (callError == null) {
            return CallList.createPlaceholder();
        }

        return getCallList(callError.toString());
    }

    @NotNull
    public PhonebookInfo getPhonebookInfo(long id) {
        // Metadata is converted to a PhonebookInfo, and the requested id is set on it.
        return getPhonebookMetadata(id).toPhonebookInfo().setId(id);
    }

    @NotNull
    public Phonebook getPhonebook(long id) {
        GetPhonebookMetadataResponse metadataResponse = getPhonebookMetadata(id);
        final PhonebookInfo metadata = metadataResponse
                .toPhonebookInfo()
                .setId(id);
        // Checked after the metadata request, so an empty URL throws before a second request is
        // made.
        if (StringUtils.isEmpty(metadataResponse.getPhonebookUrl())) {
            throw new IllegalArgumentException("url must not be empty or null");
        }
        return buildPhonebook(metadataResponse.getPhonebookUrl(), metadata);
    }

    @SneakyThrows
    public void downloadPhonebook(@NotNull String url, @NotNull OutputStream outputStream) {
        Preconditions.checkNotNull(url, "filePath");
        Preconditions.checkNotNull(outputStream, "fileOutputStream");

        CreateUrlSidResponse createUrlSidResponse = deviceConfigService.createUrlSid();
        // A missing session id raises a plain Exception, passed up undeclared through
        // @SneakyThrows.
        if (createUrlSidResponse.isSidMissing()) {
            throw new Exception("Invalid SID");
        } else {
            // The download URL combines the given url with the session id. The response body is
            // parsed, then written to the caller's stream.
            final String actualFilePath = DownloadUtils.buildUrl(box, url, createUrlSidResponse);
            DownloadUtils.writeBody(ResponseParser.parse(execute(soapContext.getServices().telephony().download(actualFilePath)), box), outputStream);

        }
    }

    public boolean addCallBarring(@NotNull String num, String name) {
        // Matching is an exact string comparison of dial numbers, so "0301234" does not match
        // "+49301234" and would be added again.
        final Long id = findContactId(num, getCallBarringPhonebook());
        //check if number is not already in phonebook
        if (id != null) {
            return false;
        }

        // Writes a new contact made of the name and number; the response is parsed only for
        // errors.
        ResponseParser.parse(execute(soapContext.getServices().telephony().setCallBarringEntry(new SetCallBarringEntry(new Contact(name, num)))), box);

        return true;
    }


    public boolean deleteCallBarring(@NotNull String num) {
        final Phonebook callBarringPhonebook = getCallBarringPhonebook();
        final Long id = findContactId(num, callBarringPhonebook);

        if (id != null) {
            // Deletion addresses the matched contact by its unique id, not by the number.
            ResponseParser.parse(execute(soapContext.getServices().telephony().deleteCallBarringEntry(new DeleteCallBarringEntry(id))), box);
            return true;
        }

        return false;
    }


    @NotNull
    @SneakyThrows
    public Phonebook getCallBarringPhonebook() {
        final Call<GetCallBarringListResponse> serviceUrl = soapContext.getServices().telephony().getCallBarringList(new GetCallBarringList());
        // Three cases all become FeatureUnavailableException: an empty barring URL, an empty
        // response body, or a document without phonebooks. Otherwise only the first phonebook is
        // used.
        final String callBarringUrl = ResponseParser.parse(execute(serviceUrl), box).getCallBarringListUrl();

        if (StringUtils.isEmpty(callBarringUrl)) {
            throw new FeatureUnavailableException();
        }
        List<Phonebook> phonebooks;
        try {
            phonebooks = ResponseParser.parse(execute(soapContext.getServices().telephony().getCallBarringPhonebooks(callBarringUrl)), box).getPhonebooks();
        } catch (EmptyHttpBodyException err) {
            throw new FeatureUnavailableException();
        }
        if (phonebooks.isEmpty()) {
            throw new FeatureUnavailableException();
        }
        return phonebooks.get(0);
    }

    @Nullable
    private Long findContactId(String num, Phonebook callBarringPhonebook) {
        // Scans contacts in order and returns the id of the first contact with a matching number,
        // or null when there is none.
        for (Contact contact : callBarringPhonebook.getContacts()) {
            for (ContactNumber number : contact.getNumbers()) {
                if (number.getDialNumber().equals(num)) {
                    return contact.getUniqueId();
                }
            }
        }
        return null;
    }

    @Nullable
    private HttpUrl getCallListUrl() {
        String url = fetchCallListUrl();

        if (StringUtils.isEmpty(url)) {
            logger.debug("Empty call list url, the feature was disabled by the user.");
            return null;
        }

        // HttpUrl.parse returns null for a malformed URL, which is reported as
        // IllegalStateException rather than as the disabled case.
        HttpUrl callListUrl = HttpUrl.parse(url);
        if (callListUrl != null) {
            return callListUrl;
        } else {
            throw new IllegalStateException("Tr064-Action GetCallList url parsing failed");
        }
    }

    @Nullable
    private String fetchCallListUrl() {
        final Call<GetCallListResponse> getcallListUrl = soapContext.getServices().telephony().getCallList(new GetCallList());
        // The URL may be null or empty; getCallListUrl decides between the disabled case and
        // parsing.
        return ResponseParser.parse(execute(getcallListUrl), box).getCallListUrl();
    }

    @NotNull
    private GetPhonebookMetadataResponse getPhonebookMetadata(long id) {
        return ResponseParser.parse(execute(soapContext.getServices().telephony().getPhonebookMetadata(new GetPhonebookMetadata(id))), box);
    }

    @NotNull
    private Call<CallList> getCallListRequest(@NotNull String url) {
        return soapContext.getServices().telephony().loadCallList(url);
    }

    @NotNull
    private CallList getCallList(@NotNull String url) {
        return ResponseParser.parse(execute(getCallListRequest(url)), box);
    }

    @NotNull
    public List<Long> getPhonebookIds() {
        return ResponseParser.parse(execute(soapContext.getServices().telephony().getPhonebookList(new GetPhonebookList())), box).getPhonebookIds();
    }

    @NotNull
    private Phonebook buildPhonebook(@NotNull String url, @NotNull PhonebookInfo metadata) {
        final List<Phonebook> phonebooks = ResponseParser.parse(execute(getPhonebooks(url)), box).getPhonebooks();
        // Only the first phonebook in the document is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        final Phonebook legacyPhonebook = phonebooks.get(0);

        // The loaded phonebook's id is replaced by the requested id, and its key by the metadata
        // name.
        return legacyPhonebook
                .setId(metadata.getId())
                .setKey(metadata.getName());
    }

    @NotNull
    private Call<Phonebooks> getPhonebooks(@NotNull String url) {
        return soapContext.getServices().telephony().getPhonebooks(url);
    }

}
