/*
 * Keeps a list of general-parameter repositories, with no duplicates, that can be added to and
 * removed from while other threads read it.
 */
package unnamed;

import com.cyvotia.analytics.AnalyticsEventsGeneralParametersGetterRepository;
import com.cyvotia.analytics.AnalyticsEventsGeneralParametersRepository;
import com.cyvotia.analytics.GeneralParametersRepository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GeneralParametersRegistry implements AnalyticsEventsGeneralParametersGetterRepository,
    AnalyticsEventsGeneralParametersRepository {

  /**
   * Copy-on-write, so a caller iterating the list from getGeneralParametersRepositories() walks a snapshot while other threads
   * add or remove.
   */
  private final List<GeneralParametersRepository> parameterRepositories =
      new CopyOnWriteArrayList<>();

  @Override
  public List<GeneralParametersRepository> getGeneralParametersRepositories() {
    return parameterRepositories;
  }

  @Override
  public void addParameters(GeneralParametersRepository repository) {
    // Duplicates are found with equals, so adding the same repository twice keeps a single entry.
    if (!parameterRepositories.contains(repository)) {
      parameterRepositories.add(repository);
    }
  }

  @Override
  public void removeParameters(GeneralParametersRepository repository) {
    // Removing a repository that was never added changes nothing.
    parameterRepositories.remove(repository);
  }
}
