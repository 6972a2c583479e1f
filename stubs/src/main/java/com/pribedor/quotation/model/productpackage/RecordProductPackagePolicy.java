// Stand-in for the quotation system (not available here): common type of the product package policies recorded on an offer.
package com.pribedor.quotation.model.productpackage;

import java.io.Serializable;

public abstract class RecordProductPackagePolicy implements Serializable {
}
