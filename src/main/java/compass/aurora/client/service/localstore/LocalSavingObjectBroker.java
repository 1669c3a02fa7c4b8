package compass.aurora.client.service.localstore;

import compass.aurora.client.ClientApplication;

import core.aurora.business.BusinessObject;
import core.aurora.service.AuException;
import core.aurora.service.OID;
import core.aurora.service.ParamStorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Saves business objects as Documents in files of the local store folder, named by the class
 * name and the OID, and loads them back. The folder is the "aurora.localstore.dir" parameter,
 * "localstore" under the working directory by default.
 */
public abstract class LocalSavingObjectBroker {

    /**
     * load parses what save wrote, so both methods must agree on table and column order.
     */
    protected abstract Document writeBOToDocument(BusinessObject bo);

    /**
     * Part of the file name; changing it hides files saved earlier.
     */
    protected abstract String getBOClassName();

    protected abstract BusinessObject readBOFromDocument(Document document) throws AuException;

    protected ClientApplication getApplication() {
        return ClientApplication.getInstance();
    }

    public void save(BusinessObject bo) throws IOException {
        File file = getFile(bo.getOid());
        file.getParentFile().mkdirs();
        // Overwrites an earlier save of the same class name and OID.
        Files.writeString(file.toPath(), writeBOToDocument(bo).toText(), StandardCharsets.UTF_8);
    }

    public BusinessObject load(OID oid) throws IOException, AuException {
        String text = Files.readString(getFile(oid).toPath(), StandardCharsets.UTF_8);
        return readBOFromDocument(Document.parse(text));
    }

    private File getFile(OID oid) {
        String folder = ParamStorage.getParam("aurora.localstore.dir");
        // Read on each call; e.g. class name X and OID R1 give file X_R1.
        return new File(folder == null ? "localstore" : folder, getBOClassName() + "_" + oid);
    }
}
