/*
 * Implements DocumentStorageAccess by holding the DocumentStorageApi it is constructed with; the
 * class declares no other members.
 */
package unnamed;

import com.cyvotia.core.facade.interfaces.DocumentStorageAccess;
import com.cyvotia.docstorage.DocumentStorageApi;

public class DocumentStorageAccessImpl implements DocumentStorageAccess {

    private final DocumentStorageApi documentStorageApi;

    public DocumentStorageAccessImpl(DocumentStorageApi documentStorageApi) {
        this.documentStorageApi = documentStorageApi;
    }
}
