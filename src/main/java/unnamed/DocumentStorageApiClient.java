package unnamed;

import com.cyvotia.docstorage.DocumentStorageApi;

/**
 * Document storage client over the SDK server. It keeps the base URL and the shared token holder
 * its requests are built with; no operation is declared yet.
 */
public class DocumentStorageApiClient implements DocumentStorageApi {

    private final String baseUrl;
    private final TokenProviderHolder tokenProviderHolder;

    public DocumentStorageApiClient(String baseUrl, TokenProviderHolder tokenProviderHolder) {
        this.baseUrl = baseUrl;
        this.tokenProviderHolder = tokenProviderHolder;
    }
}
