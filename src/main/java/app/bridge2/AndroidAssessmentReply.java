/*
 * Carries an outcome, a candidate engine, two lists and a rejection failure, compared, hashed and
 * printed field by field in declaration order.
 */
package app.bridge2;

import equality.DeepEquality;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidAssessmentReply {
    public final AssessmentOutcome outcome;
    public final Engine candidateEngine;
    public final List satisfiedRequirements;
    public final List limitations;
    public final FailureMessage rejection;

    /**
     * Only the two lists are checked for null, and the checks run before any field is assigned;
     * outcome, candidateEngine and rejection may be null.
     */
    public AndroidAssessmentReply(AssessmentOutcome outcome, Engine candidateEngine, List satisfiedRequirements, List limitations, FailureMessage rejection) {
        Intrinsics.checkNotNullParameter(satisfiedRequirements, "satisfiedRequirements");
        Intrinsics.checkNotNullParameter(limitations, "limitations");
        this.outcome = outcome;
        this.candidateEngine = candidateEngine;
        this.satisfiedRequirements = satisfiedRequirements;
        this.limitations = limitations;
        this.rejection = rejection;
    }

    @Override
    public boolean equals(Object o) {
        // Equality demands exactly this class and then compares the five fields in declaration
        // order with DeepEquality, stopping at the first field that differs.
        return (o != null && o.getClass().equals(AndroidAssessmentReply.class)) ? (this == o || (DeepEquality.deepEquals(this.outcome, ((AndroidAssessmentReply) o).outcome) && DeepEquality.deepEquals(this.candidateEngine, ((AndroidAssessmentReply) o).candidateEngine) && DeepEquality.deepEquals(this.satisfiedRequirements, ((AndroidAssessmentReply) o).satisfiedRequirements) && DeepEquality.deepEquals(this.limitations, ((AndroidAssessmentReply) o).limitations) && DeepEquality.deepEquals(this.rejection, ((AndroidAssessmentReply) o).rejection))) : false;
    }

    @Override
    public int hashCode() {
        // Each field's hash is added to the running value, which is multiplied by 31 before the
        // next one. The chain starts with the class hash times 31 plus outcome and ends with
        // rejection, which is added without a multiplier.
        return DeepEquality.deepHash(this.rejection) + ((DeepEquality.deepHash(this.limitations) + ((DeepEquality.deepHash(this.satisfiedRequirements) + ((DeepEquality.deepHash(this.candidateEngine) + ((DeepEquality.deepHash(this.outcome) + (AndroidAssessmentReply.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "AndroidAssessmentReply(outcome=" + this.outcome + ", candidateEngine=" + this.candidateEngine + ", satisfiedRequirements=" + this.satisfiedRequirements + ", limitations=" + this.limitations + ", rejection=" + this.rejection + ")";
    }
}
