/*
 * Wraps a File as a BaseResource by passing it to the superclass.
 */
package app.loader;

import java.io.File;

import resource.BaseResource;

public class FileFetcher extends BaseResource {
    public FileFetcher(File model) {
        super(model);
    }
}
