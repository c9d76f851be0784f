package com.elmeza.driverconnect.utils;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class for sorting lists of {@link com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar
 * com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar} objects.
 *
 */
@SuppressWarnings("WeakerAccess")
public final class SortHelper {

    /** Default constructor to discourage instantiation */
    private SortHelper() {}

    public enum SortDirection {
        ASCENDING,
        DESCENDING
    }

    /**
     * Sorts a list of {@link com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar} objects by the
     * specified
     * method with the specified direction.
     *
     * @param carList the list of {@link com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar} to sort.
     * @param sortOrder the method to use for sorting.
     * @param sortDirection the direction in which to sort the list.
     */
    public static void sort(List<ShowroomCar> carList, ShowroomCar.SortOrder sortOrder, SortDirection sortDirection) {
        if (carList != null) {
            Comparator<ShowroomCar> comparator;
            switch (sortOrder) {
                case DISTANCE:
                    comparator = new ShowroomCar.DistanceComparator();
                    break;
                case ALPHABETICAL:
                    comparator = new ShowroomCar.NameComparator();
                    break;
                default:
                    comparator = new ShowroomCar.PriceComparator();
            }
            if (sortDirection == SortDirection.DESCENDING) {
                Collections.sort(carList, Collections.reverseOrder(comparator));
            } else {
                Collections.sort(carList, comparator);
            }
        }
    }
}
